/*
 * HTTP callback for guest login. After the base class handles the returned ChannelUser, the
 * remembered username is cleared. If the server sent usable credentials, the login container is
 * swapped for a SuccessFragment that shows them; otherwise the activity simply finishes.
 */
package com.galvafen.sdk.presentation.view.fragment.login;

import android.app.Activity;
import android.support.v4.app.FragmentTransaction;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.common.utils.StringUtils;
import com.galvafen.sdk.p.entity.ChannelUser;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.view.fragment.ActivityHttpCallback;
import com.galvafen.sdk.p.view.fragment.register.SuccessFragment;

class GuestLoginCallback extends ActivityHttpCallback {

    final LoginFragment fragment;

    @Override
    public void onSuccess(Object o) {
        onLoginSuccess((ChannelUser) o);
    }

    public GuestLoginCallback(LoginFragment loginFragment, final Activity activity) {
        super(activity);
        this.fragment = loginFragment;
    }

    @Override
    public void onLoginSuccess(ChannelUser channelUser) {
        super.onLoginSuccess(channelUser);
        // wipe saved username
        UserManager.getInstance().saveUsername("");

        // The success page is shown only when isEmpty returns false for the password and user name
        // pair; any other result closes the activity instead.
        if (!StringUtils.isEmpty(channelUser.getPassWord(), channelUser.getUserName())) {
            String username = channelUser.getUserName();
            String password = channelUser.getPassWord();
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            transaction.replace(ResourceUtils.getId(R.drawable.xy_bkgd_white_radius_half_b_10), SuccessFragment.newInstance(username, password));
            // This uses replace without addToBackStack, so the login fragment is removed rather
            // than hidden and no back-stack entry is recorded, leaving no way back to it.
            transaction.commitAllowingStateLoss();
        } else {
            fragment.getActivity().finish();
        }
    }

}
