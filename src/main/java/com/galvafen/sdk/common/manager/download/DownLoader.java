/*
 * Downloads a URL to a file on a new thread and reports back through post. post turns an event
 * code and a value into the matching callback method on the main thread. fetch throws on any
 * non-200 status or I/O error, and download then deletes the file and sends onFail. Otherwise
 * download sends onSuccess with the file path once the streams are closed.
 */
package com.galvafen.sdk.common.manager.download;

import com.galvafen.sdk.common.utils.AndroidUiExecutorUtils;
import com.galvafen.sdk.common.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载文件，回调都在主线程；进度每变化 1% 回调一次。
 */
public class DownLoader {

    public interface DownLoadCallback {
        void onStart(long totalLength);

        void onProgress(float progress);

        void onSuccess(String filepath);

        void onFail();
    }

    public static void download(final String url, final File file, final DownLoadCallback callback) {
        new Thread("download") {
            @Override
            public void run() {
                try {
                    fetch(url, file, callback);
                    // Reached only after fetch has returned and closed the output stream, so the
                    // file is complete when onSuccess runs.
                    post(callback, 2, 1, file.getPath());
                } catch (Exception e) {
                    LogUtils.e(e);
                    // Deletes the target whether or not fetch had begun writing it, so a file
                    // already at that path is removed on any failure.
                    file.delete();
                    post(callback, 3, 0, null);
                }
            }
        }.start();
    }

    private static void fetch(String url, File file, DownLoadCallback callback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 fails the download, including 204 and 206.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("download " + url + ": HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length. onStart then receives -1 and no progress
            // is posted, because the percent branch needs total > 0.
            long total = connection.getContentLengthLong();
            post(callback, 0, total, null);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                // Starts at -1 so the first chunk always posts, even when it rounds to 0%.
                long percent = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Integer percent: for example, 5000 of 200000 bytes gives 2. A post happens
                    // only when this whole number changes, so a download of known length posts at
                    // most 101 progress events (0 to 100).
                    if (total > 0 && done * 100 / total != percent) {
                        percent = done * 100 / total;
                        post(callback, 1, percent, null);
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * 在主线程回调：0 开始，1 进度（百分比），2 成功，3 失败。
     */
    private static void post(final DownLoadCallback callback, final int what, final long value, final String path) {
        AndroidUiExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (what == 0) {
                    callback.onStart(value);
                } else if (what == 1) {
                    // Turns the whole percent into a fraction, so 37 arrives as 0.37.
                    callback.onProgress(value / 100f);
                } else if (what == 2) {
                    callback.onSuccess(path);
                } else {
                    callback.onFail();
                }
            }
        });
    }
}
