/*
 * The constructor fills each new map with the app, channel, package and session ids. token is
 * added only when CoreInnerSDK holds a logged-in user, so a map built before login has no token
 * key at all.
 */
package com.galvafen.sdk.p.base;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.common.utils.GeneralUtils;
import com.galvafen.sdk.entity.GalvaFenUserModel;

import java.util.HashMap;

/**
 * 请求参数，预先带上应用与包的公共参数，登录后还带上用户的 token。
 */
public class ParamMap extends HashMap<String, Object> {

    public ParamMap() {
        put("app_id", DeviceUtils.xyAppId());
        put("channel_id", DeviceUtils.channelId());
        put("package_id", DeviceUtils.packageId());
        put("session_id", GeneralUtils.getSessionId());
        GalvaFenUserModel user = CoreInnerSDK.getInstance().getUser();
        if (user != null) {
            put("token", user.getToken());
        }
    }
}
