package com.galvafen.sdk.p.view.fragment.register;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.p.entity.ChannelUser;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.view.fragment.ActivityHttpCallback;

class ChannelUserCallback extends ActivityHttpCallback {
    final RegisterFragment fragment;

    @Override
    public void onSuccess(Object result) {
        onLoginSuccess((ChannelUser) result);
    }

    String accountName, password;

    public ChannelUserCallback(RegisterFragment fragment, Activity activity, String accountName, String password) {
        super(activity);
        this.fragment = fragment;
        this.accountName = accountName;
        this.password = password;
    }

    @Override
    public void onLoginSuccess(ChannelUser data) {
        super.onLoginSuccess(data);

        FragmentManager fragmentManager = fragment.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(ResourceUtils.getId(R.drawable.xy_bkgd_white_radius_half_b_10), SuccessFragment.newInstance(accountName, password));
        transaction.commitAllowingStateLoss();
        UserManager.getInstance().saveUsername(accountName);
    }


}
