package com.galvafen.bq.common;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.galvafen.bq.entity.TrackingUser;

/**
 * 数据上报入口，SDK 经此初始化并上报注册、登录。
 */
public interface IBQSDK {

    void init(Activity mActivity, JSONObject serverConfig);

    void setTrackingRegister(TrackingUser tu);

    void setTrackingLogin(TrackingUser tu);
}
