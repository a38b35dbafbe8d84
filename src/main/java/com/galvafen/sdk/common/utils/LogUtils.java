package com.galvafen.sdk.common.utils;

import android.util.Log;

/**
 * SDK 日志输出，统一使用 galvafen_log 标签。
 */
public class LogUtils {
    private static final String TAG = "galvafen_log";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null", so Log is never handed a null
        // message.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String msg, Throwable e) {
        Log.i(TAG, msg, e);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        // The whole stack trace is written as a single error-level message.
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
