/*
 * Serves WebView requests from APK assets or downloaded files instead of the network, but only for
 * URLs whose query string matches a hash recorded in ImgValues.resMap. Entries are looked up by
 * the first ten characters of CertifiUtils.md5 of the URL path. When a matched entry fails a check
 * or cannot be read, its pathHash is set to "-1" and it is removed from the map, so later requests
 * for that path get null and go to the network. getDownPath and getFileMD5 support the
 * downloaded-file branch.
 */
package com.ralvenor.tzlibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.ralvenor.tzlibrary.utils.db.util.ResInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

public class WebViewUtils {

    /**
     * Derives the files directory by replacing every "cache" in the external cache path, e.g.
     * ".../Android/data/pkg/cache" becomes ".../Android/data/pkg/files". getExternalCacheDir
     * returns null when external storage is unavailable, which is thrown as an IOException.
     */
    public static String getDownPath(Context context) throws IOException {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            throw new IOException("external storage unavailable");
        }
        return dir.getPath().replace("cache", "files");
    }

    public synchronized WebResourceResponse shouldInterceptRequest(Context context, Uri uri) {
        String[] urlParts = uri.toString().split("\\?");
        if (urlParts.length != 2) {
            return null;
        }

        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String pathKey = CertifiUtils.md5(path);
        if (TextUtils.isEmpty(pathKey)) {
            return null;
        }
        if (pathKey.length() < 10) {
            return null;
        }
        // Only the first ten characters serve as the resMap key.
        pathKey = pathKey.substring(0, 10);
        if (ImgValues.resMap == null) {
            return null;
        }

        ResInfo resInfo = ImgValues.resMap.get(pathKey);
        if (resInfo == null) {
            return null;
        }
        if (TextUtils.isEmpty(resInfo.resPath)) {
            return null;
        }
        if (TextUtils.isEmpty(resInfo.pathHash)) {
            return null;
        }
        if (path.startsWith("http") || path.startsWith("https")) {
            return null;
        }
        // Drops the leading '/', so "/js/a.js" becomes "js/a.js", the relative name used for both
        // the asset lookup and the downloaded file.
        path = path.substring(1);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The query text must equal the stored pathHash exactly.
        String hash = urlParts[1];
        if (!hash.equals(resInfo.pathHash)) {
            return null;
        }

        final HashMap<String, String> responseHeaders = new HashMap<>();
        responseHeaders.put("Access-Control-Allow-Origin", "*");
        responseHeaders.put("Access-Control-Allow-Headers", "Content-Type");

        // resPath picks the source; if it contains neither "assets" nor "sdCard", null is returned
        // and the entry is kept.
        if (resInfo.resPath.contains("assets")) {

            try {
                // Asset content is served on the hash match alone, without hashing its bytes.
                return new WebResourceResponse(mimeType, encoding, 200, "ok", responseHeaders, context.getAssets().open(path));
            } catch (IOException e) {
                resInfo.pathHash = "-1";
                ImgValues.resMap.remove(pathKey);
                return null;
            }

        } else if (resInfo.resPath.contains("sdCard")) {

            if (TextUtils.isEmpty(resInfo.resUrl)) {
                resInfo.pathHash = "-1";
                ImgValues.resMap.remove(pathKey);
                return null;
            }
            // The stored resUrl must name the same path as the request, including the leading '/'.
            if (!resInfo.resUrl.equals("/" + path)) {

                resInfo.pathHash = "-1";
                ImgValues.resMap.remove(pathKey);
                return null;
            }

            String downPath;
            try {
                downPath = getDownPath(context);
                File file = new File(downPath + "/" + path);
                String fileMD5 = getFileMD5(file);
                if (TextUtils.isEmpty(fileMD5)) {
                    resInfo.pathHash = "-1";
                    ImgValues.resMap.remove(pathKey);
                    return null;
                }
                // The file's full 32-digit MD5 only has to start with the query text, so a
                // shortened hash such as its first eight digits is enough.
                if (!fileMD5.startsWith(hash)) {
                    resInfo.pathHash = "-1";
                    ImgValues.resMap.remove(pathKey);
                    return null;
                }

                return new WebResourceResponse(mimeType, encoding, 200, "ok", responseHeaders, new FileInputStream(file));
            } catch (IOException e) {
                resInfo.pathHash = "-1";
                ImgValues.resMap.remove(pathKey);
                return null;
            }

        }

        return null;

    }

    /**
     * Every intercepted response is labelled JavaScript in utf-8 whatever the file, and carries
     * the CORS headers set above.
     */
    private String mimeType = "application/x-javascript";
    private String encoding = "utf-8";

    public static WebViewUtils getInstance() {
        return new WebViewUtils();
    }

    /**
     * Returns the MD5 as 32 hex digits, leading zeros kept; null for a missing path, a directory
     * or a read error.
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 reads the digest as a positive number, so a first byte of 0x80 or more gives no
        // minus sign.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }

}
