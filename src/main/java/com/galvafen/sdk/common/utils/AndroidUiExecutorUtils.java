/*
 * Runs a runnable on the main thread.
 */
package com.galvafen.sdk.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行任务。
 */
public class AndroidUiExecutorUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        // On the main thread the runnable runs synchronously before execute returns; on any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
