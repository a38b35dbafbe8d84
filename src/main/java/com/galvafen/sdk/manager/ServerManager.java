/*
 * Posts an empty parameter set to the server-list URL and hands the outcome to
 * CoreInnerSDK.onResult.
 */
package com.galvafen.sdk.manager;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.utils.http.HttpUtils;

/**
 * 向服务器请求当前用户可进入的游戏区服，结果交给游戏的回调。
 */
public class ServerManager {
    private static final ServerManager INSTANCE = new ServerManager();

    public static ServerManager getInstance() {
        return INSTANCE;
    }

    public void requestAvailableServer() {
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.SERVER_LIST, new ParamMap(), new SDKCallback<String>() {
            @Override
            public void onSuccess(String servers) {
                // On success the raw server text is passed on under the SERVER_LIST code.
                CoreInnerSDK.getInstance().onResult(Constant.Code.SERVER_LIST, servers);
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the request's own code and message are passed through unchanged, so
                // the game tells the cases apart by code.
                CoreInnerSDK.getInstance().onResult(code, msg);
            }
        });
    }
}
