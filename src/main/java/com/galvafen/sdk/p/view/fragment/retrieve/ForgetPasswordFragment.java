/*
 * First retrieve screen. It takes an account name, validates it, and posts a status query;
 * AccountStatusCallback then routes to the next screen. The back button and back key pop a single
 * back stack entry. The support button shows loading and opens the remotely configured chat URL,
 * and onResume dismisses the loading when the user returns.
 */
package com.galvafen.sdk.p.view.fragment.retrieve;

import android.view.View;
import android.widget.EditText;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.session.LoadingManager;
import com.galvafen.sdk.p.utlis.BrowserUtils;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.view.fragment.mcenter.InputValidator;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

/**
 * 忘记密码界面
 */
@Deprecated
public class ForgetPasswordFragment extends BaseFragment implements View.OnClickListener {
    @BindView(id = R.drawable.abc_btn_check_material)
    private EditText accountInput;
    @BindView(id = R.drawable.abc_btn_radio_material, clickable = true)
    private View backView;
    @BindView(id = R.drawable.abc_vector_test, clickable = true)
    private View queryView;
    @BindView(id = R.drawable.abc_list_pressed_holo_light, clickable = true)
    private View customerServiceView;

    @Override
    public int getAlertViewId() {
        return R.id.alert_root;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceUtils.getId(R.drawable.abc_btn_radio_material)) {
            // Only the top entry is popped; the other retrieve screens clear the whole stack
            // instead.
            getFragmentManager().popBackStack();
        } else if (id == ResourceUtils.getId(R.drawable.abc_vector_test)) {
            String account = accountInput.getText().toString();
            // When the check fails, no request is sent.
            if (!InputValidator.checkAccount(getActivity(), account)) {
                return;
            }
            queryAccountStatus(account);
        } else if (id == ResourceUtils.getId(R.drawable.abc_list_pressed_holo_light)) {

            // Dismissed in onResume when the user comes back from the browser.
            LoadingManager.getInstance().show(getActivity());

            String customerChatUrl = CoreInnerSDK.getInstance().getRemoteSetting().getSupport().getCustomerChatUrl();

            BrowserUtils.openUrl(getActivity(), customerChatUrl);

        }
    }

    private void queryAccountStatus(String account) {
        Map<String, Object> param = new ParamMap();
        // The server takes the account under the key "username".
        param.put("username", account);

        // The callback keeps this exact string, so the later screens use the account that was
        // queried even if the input is edited afterwards.
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.PasswordFind.QUERY_ACCOUNT_STATUS, param, new AccountStatusCallback(this, account));
    }


    @Override
    public void onResume() {
        super.onResume();
        // This pairs with the show in the support branch, and also with AccountStatusCallback's
        // indicator if this screen is resumed.
        LoadingManager.getInstance().dismiss(getActivity());
    }

    @Override
    public boolean consumeBackPress() {
        getFragmentManager().popBackStack();
        return true;
    }

    @Override
    public boolean isDismissable() {
        return !isForced();
    }
}
