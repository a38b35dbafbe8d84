/*
 * Callback for login-token verification. On failure it runs the base class handling, then starts
 * MainActivity with MAIN_ACTION_MAKE set to ACTION_LOGIN. Success is handled entirely by
 * ActivityHttpCallback.
 */
package com.galvafen.sdk.presentation.view.fragment.login;

import android.app.Activity;
import android.content.Intent;

import com.galvafen.sdk.p.entity.ChannelUser;
import com.galvafen.sdk.view.MainActivity;
import com.galvafen.sdk.p.view.fragment.ActivityHttpCallback;

final class VerifyTokenCallback extends ActivityHttpCallback<ChannelUser> {
    final Activity hostActivity;

    /**
     * Two activities are accepted separately, although LoginHelper passes the same one for both.
     */
    VerifyTokenCallback(Activity activity, Activity hostActivity) {
        super(activity);
        this.hostActivity = hostActivity;
    }

    @Override
    public void onFail(int code, String msg, String data) {
        super.onFail(code, msg, data);
        // reopen the main activity when verification fails
        Intent intent = new Intent(hostActivity, MainActivity.class);
        intent.putExtra(MainActivity.MAIN_ACTION_MAKE, MainActivity.ACTION_LOGIN);
        hostActivity.startActivity(intent);
    }
}
