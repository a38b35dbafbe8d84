/*
 * Opens url with an ACTION_VIEW intent. Any exception, such as no app able to handle the intent,
 * is logged and the call returns normally.
 */
package com.galvafen.sdk.p.utlis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galvafen.sdk.common.utils.LogUtils;

/**
 * 用系统浏览器打开地址。
 */
public class BrowserUtils {

    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
