package com.galvafen.sdk.presentation.view.fragment.login;

import android.app.Activity;
import android.content.Intent;

import com.galvafen.sdk.p.entity.ChannelUser;
import com.galvafen.sdk.view.MainActivity;
import com.galvafen.sdk.p.view.fragment.ActivityHttpCallback;

final class VerifyTokenCallback extends ActivityHttpCallback<ChannelUser> {
    final Activity activity;

    VerifyTokenCallback(Activity protectedActivity, Activity constructorActivity) {
        super(protectedActivity);
        this.activity = constructorActivity;
    }

    @Override
    public void onFail(int code, String msg, String data) {
        super.onFail(code, msg, data);
        // reopen the main activity when verification fails
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("MAIN_ACTION_MAKE", 202);
        activity.startActivity(intent);
    }
}
