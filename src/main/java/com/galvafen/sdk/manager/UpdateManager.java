/*
 * Asks the server for the latest version. When that version is newer than the installed
 * versionCode, it downloads the package into the external cache, shows a progress dialog, and
 * passes a SilentDownloadCallback bound to this manager. The caller's latch is released when the
 * request finishes, not when the download does.
 */
package com.galvafen.sdk.manager;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.manager.download.DownLoader;
import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * 检查更新：服务器的版本号比应用的新时静默下载安装包（显示进度），下载完成后安装。
 */
public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();
    DownloadProgressDialog progressDialog;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return CoreInnerSDK.getInstance().getContext();
    }

    /**
     * 向服务器查询最新版本 {versionCode, url}，应答后 latch 减一。
     */
    public void checkUpdate(final CountDownLatch latch) {
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.CHECK_UPDATE, new ParamMap(), new SDKCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject update) {
                // A null body gives 0, which is not above any installed version code of 0 or more,
                // so nothing is downloaded.
                int versionCode = update == null ? 0 : update.getIntValue("versionCode");
                if (versionCode > DeviceUtils.getAppVersionCode()) {
                    progressDialog = new DownloadProgressDialog(getActivity());
                    // The file name carries the server version: version 12 over installed 11
                    // writes update_12.apk.
                    File file = new File(getActivity().getExternalCacheDir(), "update_" + versionCode + ".apk");
                    DownLoader.download(update.getString("url"), file, new SilentDownloadCallback(UpdateManager.this));
                }
            }

            @Override
            public void onFinish() {
                // Counting down in onFinish rather than after the download means the latch never
                // waits on the package transfer.
                latch.countDown();
            }
        });
    }
}
