/*
 * Finishes the login that follows a successful registration. It reports the registration to the
 * tracking component when one is present, then lets the parent callback complete the login. It
 * then swaps the register screen for a success screen that shows the new credentials, and stores
 * the account name in UserManager.
 */
package com.galvafen.sdk.p.view.fragment.register;

import android.app.Activity;
import android.support.v4.app.FragmentTransaction;

import com.galvafen.bq.entity.TrackingUser;
import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.component.ComponentHelper;
import com.galvafen.sdk.p.entity.ChannelUser;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.view.fragment.ActivityHttpCallback;

class ChannelUserCallback extends ActivityHttpCallback {
    /**
     * Its fragment manager performs the screen swap once login succeeds.
     */
    final RegisterFragment fragment;

    String accountName, password;

    public ChannelUserCallback(RegisterFragment fragment, Activity activity, String accountName, String password) {
        super(activity);
        this.fragment = fragment;
        this.accountName = accountName;
        this.password = password;
    }

    @Override
    public void onLoginSuccess(ChannelUser data) {
        // 注册成功（新账号已登录）：先上报注册，随后的登录上报是同一账号
        if (ComponentHelper.getInstance().getBQSDK() != null) {
            // This runs before super.onLoginSuccess, so the registration event for this uid is
            // sent before the login is reported; it is skipped when no tracking component is
            // installed.
            ComponentHelper.getInstance().getBQSDK().setTrackingRegister(new TrackingUser(data.getUid(), "account"));
        }
        super.onLoginSuccess(data);

        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        // The transaction is a replace that is not added to the back stack, so the back key cannot
        // bring the registration form back.
        transaction.replace(ResourceUtils.getId(R.drawable.xy_bkgd_white_radius_half_b_10), SuccessFragment.newInstance(accountName, password));
        // commitAllowingStateLoss lets the swap happen even if the response arrives after the
        // activity has saved its state.
        transaction.commitAllowingStateLoss();
        UserManager.getInstance().saveUsername(accountName);
    }


}
