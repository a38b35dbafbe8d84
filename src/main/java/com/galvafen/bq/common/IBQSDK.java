/*
 * Mirrors IBQPlugin's tracking calls but has no transformConfig or lifecycle methods. Its init
 * takes the server JSON as it stands rather than a plugin-typed config.
 */
package com.galvafen.bq.common;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.galvafen.bq.entity.TrackingOrder;
import com.galvafen.bq.entity.TrackingPay;
import com.galvafen.bq.entity.TrackingUser;

/**
 * 数据上报入口，SDK 经此初始化并上报注册、登录、下单、支付、事件和退出。
 */
public interface IBQSDK {

    void init(Activity activity, JSONObject serverConfig);

    void setTrackingRegister(TrackingUser tu);

    void setTrackingLogin(TrackingUser tu);

    void setTrackingOrder(TrackingOrder to);

    void setTrackingPay(TrackingPay tp);

    void setTrackingEvent(String eventName, String extString);

    void setTrackingExit();
}
