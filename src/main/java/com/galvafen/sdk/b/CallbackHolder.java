/*
 * Wraps the game's callback. Each result is logged at once on the calling thread and then
 * delivered through AndroidUiExecutorUtils. code and msg are final so the posted Runnable can
 * capture them.
 */
package com.galvafen.sdk.b;

import com.galvafen.sdk.common.utils.AndroidUiExecutorUtils;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.i.IGalvaFenSDKCallBack;

/**
 * 持有游戏的回调，结果总在主线程送达。
 */
public class CallbackHolder {
    private final IGalvaFenSDKCallBack callBack;

    public CallbackHolder(IGalvaFenSDKCallBack callBack) {
        this.callBack = callBack;
    }

    public void onResult(final int code, final String msg) {
        LogUtils.d("onResult code:" + code + " msg:" + msg);
        AndroidUiExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                callBack.onResult(code, msg);
            }
        });
    }
}
