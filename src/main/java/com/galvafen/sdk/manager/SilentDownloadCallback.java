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
    public void onStart(long totlyLength) {
        LogUtils.i("SilentDownloadCallback onStart size:" + totlyLength);

    }

    @Override
    public void onProgress(float pressent) {

        LogUtils.i("SilentDownloadCallback onProgress:" + pressent);
        owner.progressDialog.updateProgress(100, (int)(pressent*100),false);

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
