/*
 * Contract for one reporting plugin. transformConfig turns the assets map and the server JSON into
 * a typed config, and init takes that value. After that, each setTracking method reports one kind
 * of event, and onResume and onPause take the host's lifecycle.
 */
package com.galvafen.bq.common;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.galvafen.bq.entity.TrackingOrder;
import com.galvafen.bq.entity.TrackingPay;
import com.galvafen.bq.entity.TrackingUser;

import java.util.Map;

/**
 * 数据上报插件（子SDK）。
 *
 * @param <T> 插件的初始化配置，由 transformConfig 生成
 */
public interface IBQPlugin<T> {

    void init(Activity mActivity, T initConfig);

    void setTrackingRegister(TrackingUser tu);

    void setTrackingLogin(TrackingUser tu);

    void setTrackingOrder(TrackingOrder to);

    void setTrackingPay(TrackingPay tp);

    void setTrackingEvent(String eventName, String extString);

    void setTrackingExit();

    /**
     * 由 assets 配置和服务器配置生成插件的初始化配置。
     */
    T transformConfig(Activity mActivity, Map<String, String> localConfig, JSONObject serverConfig);

    void onResume();

    void onPause();
}
