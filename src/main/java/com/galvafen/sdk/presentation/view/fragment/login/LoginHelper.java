/*
 * Static entry points that log in without the login screen. verifyLoginToken posts a token to
 * ACCOUNT_VERIFY with VerifyTokenCallback, which reopens MainActivity on failure. guestLogin posts
 * the device id with a plain ActivityHttpCallback, so no username is cleared and no success page
 * appears.
 */
package com.galvafen.sdk.presentation.view.fragment.login;

import android.app.Activity;

import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.view.fragment.ActivityHttpCallback;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

public class LoginHelper {
    public static void verifyLoginToken(final Activity activity, String token) {
        Map param = new ParamMap();
        param.put("verify_login_token", token);
        // The same activity serves as both the callback's base activity and the host that restarts
        // MainActivity.
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.ACCOUNT_VERIFY, param, new VerifyTokenCallback(activity, activity));
    }

    public static void guestLogin(final Activity activity) {
        Map param = new ParamMap();
        param.put("ssid", DeviceUtils.getUniqueId());
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.ACCOUNT_GUEST_LOGIN, param, new ActivityHttpCallback(activity));
    }
}
