/*
 * HTTP callback for account and phone logins. The response object is cast to ChannelUser and the
 * base class's login handling runs first. Then the name typed by the user is saved as the
 * remembered username, and the login screen's activity is finished.
 */
package com.galvafen.sdk.presentation.view.fragment.login;

import android.app.Activity;

import com.galvafen.sdk.p.entity.ChannelUser;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.view.fragment.ActivityHttpCallback;

class AccountLoginCallback extends ActivityHttpCallback {
    final LoginFragment fragment;
    String username;

    @Override
    public void onSuccess(Object o) {
        onLoginSuccess((ChannelUser) o);
    }

    public AccountLoginCallback(LoginFragment loginFragment, final Activity activity, String username) {
        super(activity);
        this.fragment = loginFragment;
        this.username = username;
    }

    @Override
    public void onLoginSuccess(ChannelUser channelUser) {
        super.onLoginSuccess(channelUser);
        UserManager.getInstance().saveUsername(username);
        fragment.getActivity().finish();
    }

}
