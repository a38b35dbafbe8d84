/*
 * Holds the data-reporting SDK instance. initComponents obtains it through reflection and
 * initializes it with the app context and the remote settings converted to JSON.
 */
package com.galvafen.sdk.component;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvafen.bq.common.IBQSDK;
import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * 渠道加载后初始化 SDK 的各个组件。
 */
public class ComponentHelper {
    private static final ComponentHelper INSTANCE = new ComponentHelper();
    private static final String BQ_SDK_CLASS_NAME = "com.galvafen.bq.BQSDK";

    private IBQSDK bqSDK;

    public static ComponentHelper getInstance() {
        return INSTANCE;
    }

    public void initComponents() {
        // 数据上报：BQSDK 包外不可见，反射取其单例，以服务器配置初始化
        try {
            Method getInstance = Class.forName(BQ_SDK_CLASS_NAME).getMethod("getInstance");
            getInstance.setAccessible(true);
            bqSDK = (IBQSDK) getInstance.invoke(null);
            // Needs CoreInnerSDK to already hold its context and remote settings. Any failure,
            // whether in reflection or in init, is only logged.
            bqSDK.init(CoreInnerSDK.getInstance().getContext(),
                    (JSONObject) JSON.toJSON(CoreInnerSDK.getInstance().getRemoteSetting()));
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 数据上报，initComponents 之前为 null。
     */
    public IBQSDK getBQSDK() {
        return bqSDK;
    }
}
