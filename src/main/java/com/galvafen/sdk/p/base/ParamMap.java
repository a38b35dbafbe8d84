package com.galvafen.sdk.p.base;

import com.galvafen.sdk.common.utils.DeviceUtils2;
import com.galvafen.sdk.common.utils.GeneralUtils;

import java.util.HashMap;

/**
 * 请求参数，预先带上应用与包的公共参数。
 */
public class ParamMap extends HashMap<String, Object> {

    public ParamMap() {
        put("app_id", DeviceUtils2.xyAppId());
        put("channel_id", DeviceUtils2.CHANNEL_ID());
        put("package_id", DeviceUtils2.PACKAGE_ID());
        put("session_id", GeneralUtils.getSessionId());
    }
}
