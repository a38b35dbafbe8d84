package com.galvafen.sdk.common.http.callback;

/**
 * 请求回调，全部在主线程调用：onPrepare，成功时 resultSuccess 再 onSuccess，失败时 onFail，最后 onFinish。
 * data 转换为类型参数 T；没有类型参数时为 fastjson 的原始值。
 */
public abstract class SDKCallback<T> {

    public void onPrepare() {
    }

    public void resultSuccess(T t) {
    }

    public abstract void onSuccess(T t);

    public void onFail(int code, String msg) {
    }

    /**
     * Defaults to the two-argument form, so overriding either one is enough.
     */
    public void onFail(int code, String msg, String data) {
        onFail(code, msg);
    }

    public void onFinish() {
    }
}
