/*
 * Shows an update download's progress in the owning UpdateManager's progressDialog and installs
 * the file when the download completes. onSuccess hides the dialog and passes the file path to
 * InstallUtils with the owner's activity; onFail only hides the dialog.
 */
package com.galvafen.sdk.manager;

import com.galvafen.sdk.common.manager.download.DownLoader;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.utils.InstallUtils;

class SilentDownloadCallback implements DownLoader.DownLoadCallback {
    final UpdateManager owner;

    SilentDownloadCallback(UpdateManager updateManager) {
        this.owner = updateManager;
    }

    @Override
    public void onStart(long totalLength) {
        LogUtils.i("SilentDownloadCallback onStart size:" + totalLength);

    }

    @Override
    public void onProgress(float progress) {

        LogUtils.i("SilentDownloadCallback onProgress:" + progress);
        // Treats progress as a fraction, scaled to a maximum of 100 and truncated: 0.426 becomes
        // 42.
        owner.progressDialog.updateProgress(100, (int)(progress*100),false);

    }

    @Override
    public void onSuccess(String filepath) {
        LogUtils.i("SilentDownloadCallback onSuccess path:" + filepath);
        owner.progressDialog.hideProgress();
        InstallUtils.install(owner.getActivity(),filepath);
    }

    @Override
    public void onFail() {
        LogUtils.i("SilentDownloadCallback onFail");
        owner.progressDialog.hideProgress();

    }
}
