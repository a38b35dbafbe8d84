/*
 * Shows the current user's name and the binding status of account, phone, ID card and WeChat, and
 * routes taps to the matching bind or verify screen. setup() fills the views from UserManager,
 * picks the container that later navigations go into, and subscribes one InfoEventListener to
 * USER_UPDATED and USER_CHANGED. The bind callbacks in the bind package change the shared
 * UserExtend and issue USER_UPDATED, which makes that listener call refreshUserInfo() here.
 * onDestroyView() removes both subscriptions, so the subscribe and unsubscribe calls must stay
 * paired and use the same listener object.
 */
package com.galvafen.sdk.user.view.fragment.mcenter.mine.info;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.common.manager.EventObjectManager;
import com.galvafen.sdk.common.utils.StringUtils;
import com.galvafen.sdk.p.base.FragmentSync;
import com.galvafen.sdk.p.entity.UserEntity;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.view.AccountBindChecker;
import com.galvafen.sdk.p.view.EventKeys;
import com.galvafen.sdk.p.view.fragment.mcenter.FragmentNavigator;
import com.galvafen.sdk.user.view.fragment.mcenter.mine.info.bind.AccountFragment;
import com.galvafen.sdk.user.view.fragment.mcenter.mine.info.bind.IdCardFragment;
import com.galvafen.sdk.user.view.fragment.mcenter.mine.info.bind.PhoneFragment;
import com.galvafen.sdk.p.view.fragment.mcenter.mine.info.bind.wx.WxFragment;
import com.galvafen.sdk.p.view.fragment.mcenter.mine.info.update.VerifyPhoneFragment;

public class InfoFragment extends FragmentSync implements View.OnClickListener {

    @BindView(id = R.drawable.abc_btn_radio_material, clickable = true)
    private View backButton;
    @BindView(id = R.drawable.xy_bkgd_2795fa_c4c4c4_fill_radius_22, clickable = true)
    private View accountItem;
    @BindView(id = R.drawable.xy_bkgd_2470b3_c4c4c4_fill_radius_22)
    private View accountArrow;
    @BindView(id = R.drawable.xy_bkgd_ff7b39_fill_radius_4)
    private TextView wxText;
    @BindView(id = R.drawable.abc_spinner_mtrl_am_alpha, clickable = true)
    private View idCardItem;
    @BindView(id = R.drawable.shape_toast_bg, clickable = true)
    private View phoneItem;
    @BindView(id = R.drawable.splash_layout)
    private TextView phoneText;
    @BindView(id = R.drawable.abc_seekbar_tick_mark_material)
    private TextView idCardText;
    @BindView(id = R.drawable.xy_bkgd_password_selector, clickable = true)
    private View wxItem;
    /**
     * Set once in setup() and reused by every navigateTo call in onClick(), so any navigation
     * before setup() would target id 0.
     */
    private int containerId;

    /**
     * Created once per fragment and kept in a field because unsubscribe in onDestroyView() has to
     * pass the same instance that was subscribed.
     */
    private EventObjectManager.Event eventListener = new InfoEventListener(this);
    @BindView(id = R.drawable.xy_bkgd_1fc53d_radius_3)
    private TextView userNameText;

    @Override
    public int getRootViewId() {
        return R.id.action_mode_bar;
    }

    @Override
    public void setup() {
        // Fills the views before subscribing, so the screen is correct even if no update event
        // ever arrives.
        refreshUserInfo();
        // The container depends on isStandalone(); the same flag decides in onBackPressed()
        // whether to finish the activity or pop the back stack.
        if (!isStandalone()) {
            containerId = ResourceUtils.getId(R.drawable.abc_action_bar_item_background_material);
        } else {
            containerId = ResourceUtils.getId(R.drawable.abc_edit_text_material);
        }

        EventObjectManager.getInstance().subscribe(EventKeys.USER_UPDATED, eventListener);
        EventObjectManager.getInstance().subscribe(EventKeys.USER_CHANGED, eventListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener holds this fragment, so leaving it subscribed would keep events flowing to
        // a fragment whose views are gone.
        EventObjectManager.getInstance().unsubscribe(EventKeys.USER_UPDATED, eventListener);
        EventObjectManager.getInstance().unsubscribe(EventKeys.USER_CHANGED, eventListener);
    }



    /**
     * Reads both UserExtend and UserExtend2 on each call and overwrites every field, so it can be
     * called repeatedly from events without stale text.
     */
    final void refreshUserInfo() {
        UserEntity.UserExtend userExtend = UserManager.getInstance().getUserExtend();
        UserEntity.UserExtend2 userExtend2 = UserManager.getInstance().getUserExtend2();
        userNameText.setText(userExtend.getUserName());

        // The account item is tappable only for an unbound user of type 1. For example, after
        // AccountBindCallback sets isBind to 1, the next refresh disables it and hides the arrow.
        if (userExtend.getIsBind() == 0 && userExtend.getUserType() == 1) {
            accountItem.setEnabled(true);
        }else{
            accountItem.setEnabled(false);
            accountArrow.setVisibility(View.GONE);
        }

        // Shows the stored phone as is; PhoneBindCallback stores it already passed through
        // secretPhoneFormat.
        if (StringUtils.isEmpty(userExtend.getAuthPhone()))
            phoneText.setText("未绑定");
        else
            phoneText.setText(userExtend.getAuthPhone());

        if (StringUtils.isEmpty(userExtend.getIdCard()))
            idCardText.setText("未绑定");
        else
            idCardText.setText(userExtend.getIdCard());

        // WeChat status comes from UserExtend2, not UserExtend like the other rows.
        if (userExtend2.isBindWx()) {
            wxText.setText(userExtend2.getWxNickName());
        } else {
            wxText.setText("未绑定");
        }
        // Visibility of the whole WeChat row follows isExpireAward(), independent of whether
        // WeChat is bound.
        wxItem.setVisibility(userExtend2.isExpireAward() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Ids are compared against ResourceUtils.getId() of the same references used in the
        // @BindView annotations, so both must change together.
        int id = v.getId();
        UserEntity.UserExtend userExtend = UserManager.getInstance().getUserExtend();
        // bind types: 1 phone, 2 ID card, 3 WeChat
        if (id == ResourceUtils.getId(R.drawable.xy_bkgd_2795fa_c4c4c4_fill_radius_22)) {
            FragmentNavigator.getInstance().navigateTo(AccountFragment.class, containerId);
        } else if (id == ResourceUtils.getId(R.drawable.shape_toast_bg)) {
            // An already bound phone must be verified first: VerifyPhoneFragment wraps
            // PhoneFragment as its next screen; an unbound phone goes straight to PhoneFragment.
            if (AccountBindChecker.isBound(1)) {
                FragmentNavigator.getInstance().navigateTo(VerifyPhoneFragment.newInstance(PhoneFragment.class),
                        containerId);
            } else
                FragmentNavigator.getInstance().navigateTo(PhoneFragment.class, containerId);
        } else if (id == ResourceUtils.getId(R.drawable.abc_spinner_mtrl_am_alpha)) {
            // Changing a bound ID card requires verifying through the bound phone; with an ID card
            // but no phone the user only gets a toast and stays here.
            if (AccountBindChecker.isBound(2)) {
                if (AccountBindChecker.isBound(1)) {
                    FragmentNavigator.getInstance().navigateTo(
                            VerifyPhoneFragment.newInstance(IdCardFragment.class), containerId);
                } else {
                    Toast.makeText(getActivity(), "未绑定手机号！", Toast.LENGTH_SHORT).show();
                }
            } else
                FragmentNavigator.getInstance().navigateTo(IdCardFragment.class, containerId);
        } else if (id == ResourceUtils.getId(R.drawable.xy_bkgd_password_selector)) {
            // A bound WeChat cannot be changed from here, so the tap only shows a message.
            if (AccountBindChecker.isBound(3)) {
                Toast.makeText(getActivity(),"暂不支持换绑微信，如有需要请联系客服！",Toast.LENGTH_SHORT).show();
            } else
                FragmentNavigator.getInstance().navigateTo(WxFragment.class, containerId);
        } else if (id == ResourceUtils.getId(R.drawable.abc_btn_radio_material)) {
            onBackPressed();
        }

    }

    @Override
    public boolean onBackPressed() {

        // Standalone mode closes the whole activity; otherwise only the top back stack entry is
        // popped.
        if (isStandalone())
            getActivity().finish();
        else
            getFragmentManager().popBackStack();

        // Always reports the back press as handled, in both branches.
        return true;
    }

}
