/*
 * Opens the system installer for a package file. The path becomes an InstallProvider URI, so the
 * file has to sit in the external cache directory. The read grant lets the installer open it, and
 * NEW_TASK allows starting from a non-activity context.
 */
package com.galvafen.sdk.utils;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * 打开系统安装界面安装下载好的安装包。
 */
public class InstallUtils {

    public static void install(Context context, String filepath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(InstallProvider.getUri(context, new File(filepath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
