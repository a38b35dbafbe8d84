/*
 * Wraps one horizontal ProgressDialog for an update download.
 */
package com.galvafen.sdk.manager;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 安装包下载进度，第一次更新进度时显示（ProgressDialog 显示前设置的进度不生效）。
 */
class DownloadProgressDialog {
    private final ProgressDialog dialog;

    DownloadProgressDialog(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在下载新版本");
    }

    void updateProgress(int max, int progress, boolean cancelable) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Cancelability is reapplied on every update, so the caller can allow cancelling partway
        // through the download.
        dialog.setCancelable(cancelable);
        dialog.setMax(max);
        dialog.setProgress(progress);
    }

    void hideProgress() {
        dialog.dismiss();
    }
}
