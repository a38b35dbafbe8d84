package com.galvafen.sdk.i;

/**
 * 游戏接收 SDK 结果的回调。
 */
public interface IGalvaFenSDKCallBack {
    /**
     * code tells the result kind; for a server list msg holds the list.
     */
    void onResult(int code, String msg);
}
