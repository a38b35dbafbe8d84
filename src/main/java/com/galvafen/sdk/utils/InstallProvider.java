/*
 * getUri builds a content URI under the package name plus ".InstallProvider", with the file name
 * as its last segment. openFile maps such a URI back to that name in the external cache directory.
 * Only reading is supported; query, insert, delete and update return null or 0 and change nothing.
 */
package com.galvafen.sdk.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把下载好的安装包以 content:// 交给系统安装界面（Android 7 起不能交 file://）。
 * 只读打开外部缓存目录里 URI 末段所指的文件。
 */
public class InstallProvider extends ContentProvider {

    static Uri getUri(Context context, File file) {
        return Uri.parse("content://" + context.getPackageName() + ".InstallProvider/" + file.getName());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the last path segment is used, so ".../a/b.apk" and ".../b.apk" both open b.apk in
        // the external cache directory. The requested mode is ignored and the file is always
        // opened read-only.
        File file = new File(getContext().getExternalCacheDir(), new File(uri.getPath()).getName());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "application/vnd.android.package-archive";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
