/*
 * Exercises WebViewUtils.shouldInterceptRequest against entries placed in ImgValues.resMap: a
 * request is served only when the URL's query equals the registered hash, and for downloaded files
 * only while external storage exists and the file's bytes are unchanged.
 */
package com.ralvenor.tzlibrary.utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.ralvenor.tzlibrary.utils.db.util.ResInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebViewUtilsTest {
    final Context context = RuntimeEnvironment.getApplication();
    final WebViewUtils utils = WebViewUtils.getInstance();

    /**
     * Keys the entry by the first ten characters of the path's MD5; the returned object lets the
     * caller check changes made to it afterwards.
     */
    ResInfo put(String path, String resPath, String hash) {
        ResInfo info = new ResInfo();
        info.resPath = resPath;
        info.pathHash = hash;
        info.resUrl = path;
        ImgValues.resMap.put(CertifiUtils.md5(path).substring(0, 10), info);
        return info;
    }

    WebResourceResponse get(String path) {
        return utils.shouldInterceptRequest(context, Uri.parse("http://h" + path));
    }

    @Test
    public void servesOnlyMatchingHash() throws Exception {
        put("/xy_privacy_policy.html", "assets", "h1");
        WebResourceResponse asset = get("/xy_privacy_policy.html?h1");
        assertEquals("*", asset.getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertTrue(asset.getData().read() > 0);
        assertNull(get("/xy_privacy_policy.html?h2"));
        // With no query there is no hash to compare, so nothing is served.
        assertNull(get("/xy_privacy_policy.html"));
        assertNull(get("/missing.js?h1"));

        File file = new File(WebViewUtils.getDownPath(context) + "/d/a.js");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "var a6;".getBytes());
        String hash = "0ab64cc5";
        put("/d/a.js", "sdCard", hash);
        assertTrue(get("/d/a.js?" + hash).getData().read() > 0);
        Context noStorage = new ContextWrapper(context) {
            @Override
            public File getExternalCacheDir() {
                return null;
            }
        };
        // Without an external cache dir the downloaded file is not served, even with the right
        // hash.
        assertNull(utils.shouldInterceptRequest(noStorage, Uri.parse("http://h/d/a.js?" + hash)));
        ResInfo down = put("/d/a.js", "sdCard", hash);
        // Changing the bytes after registration makes the same hash stale: the request is refused,
        // the entry's pathHash becomes "-1" and the entry leaves the map.
        Files.write(file.toPath(), "var b;".getBytes());
        assertNull(get("/d/a.js?" + hash));
        assertEquals("-1", down.pathHash);
        assertFalse(ImgValues.resMap.containsValue(down));
    }
}
