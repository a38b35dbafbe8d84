/*
 * Tells the user that the account being retrieved has no bound phone and offers customer support.
 * The account name comes from the intent extra written by AccountStatusCallback and is shown
 * highlighted through an HTML string. The back button and back key both pop every back stack
 * entry. The support button shows a loading indicator and opens the remotely configured chat URL
 * in a browser; onResume dismisses the indicator when the user returns.
 */
package com.galvafen.sdk.p.view.fragment.retrieve;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.session.LoadingManager;
import com.galvafen.sdk.p.utlis.BrowserUtils;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.inject.BindView;

/**
 * 联系客服界面
 */
@Deprecated
public class ContactCustomerFragment extends BaseFragment implements View.OnClickListener {
    @BindView(id = R.drawable.abc_ic_menu_selectall_mtrl_alpha)
    private TextView contactText;
    @BindView(id = R.drawable.abc_btn_radio_material, clickable = true)
    private View backView;
    @BindView(id = R.drawable.abc_ic_clear_material, clickable = true)
    private View customerServiceView;

    @Override
    public int getAlertViewId() {
        return R.id.alert_message;
    }

    @Override
    public void initData() {
        Intent intent = getActivity().getIntent();
        String account = intent.getStringExtra(FindAccountKeys.EXTRA_ACCOUNT_NAME);
        // Each &emsp; entity indents the first line by one em space, and %s takes the account. A
        // missing extra is formatted as the text "null".
        String text = String.format("&emsp;&emsp;账号<font color='#ff7b39'>%s</font>未绑定手机，请联系客服找回密码", account);
        contactText.setText(Html.fromHtml(text));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceUtils.getId(R.drawable.abc_btn_radio_material)) {
            // Passing null with POP_BACK_STACK_INCLUSIVE pops every back stack entry, not only
            // this screen.
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (id == ResourceUtils.getId(R.drawable.abc_ic_clear_material)) {
            // The indicator stays up until onResume dismisses it on return from the browser.
            LoadingManager.getInstance().show(getActivity());

            String customerChatUrl = CoreInnerSDK.getInstance().getRemoteSetting().getSupport().getCustomerChatUrl();

            BrowserUtils.openUrl(getActivity(), customerChatUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This pairs with the show in onClick. It also runs on the first resume, when nothing is
        // showing.
        LoadingManager.getInstance().dismiss(getActivity());
    }

    @Override
    public boolean consumeBackPress() {
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return true;
    }

    @Override
    public boolean isDismissable() {
        // The screen can be dismissed only when the flow is not forced, as reported by isForced.
        return !isForced();
    }
}
