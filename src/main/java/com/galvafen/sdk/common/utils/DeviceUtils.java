/*
 * Keeps game configuration in a static map that init fills from the assets properties file, and
 * answers typed lookups from that map. It also offers device, version and assets helpers, and
 * those that use appContext rely on the application context saved by init. Before init, string
 * keys give null and integer keys give 0. Entries already in the map before init take precedence
 * over the file.
 */
package com.galvafen.sdk.common.utils;

import android.content.Context;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 游戏配置的静态读取。CACHE 保存 assets 配置，TouTiaoHumeProvider 会通过反射覆盖其中的渠道字段。
 */
public class DeviceUtils {
    private static final Map<String, String> CACHE = new HashMap<>();
    private static Context appContext;

    /**
     * 载入 assets 配置，已有的值（如分包渠道信息）不被覆盖。
     */
    public static synchronized void init(Context context) {
        // The application context is stored rather than the passed one. getAppVersionCode,
        // getUniqueId and isTestDevices need init to have run first.
        appContext = context.getApplicationContext();
        for (Map.Entry<String, String> entry : App.AssetPropConfig.get(context).entrySet()) {
            if (!CACHE.containsKey(entry.getKey())) {
                CACHE.put(entry.getKey(), entry.getValue());
            }
        }
    }

    private static String get(String key) {
        return CACHE.get(key);
    }

    private static int getInt(String key) {
        try {
            // A missing key (null) and text like "12a" both fail to parse and give 0.
            return Integer.parseInt(get(key));
        } catch (Exception e) {
            return 0;
        }
    }

    public static String xyAppId() {
        return get("XY_APP_ID");
    }

    public static String xyAppKey() {
        return get("XY_APP_KEY");
    }

    public static int channelId() {
        return getInt("CHANNEL_ID");
    }

    public static int packageId() {
        return getInt("PACKAGE_ID");
    }

    /**
     * SDK 服务器地址。
     */
    public static String serverUrl() {
        return get("SERVER_URL");
    }

    /**
     * 当前时间（秒）。
     */
    public static long now() {
        // Integer division drops the milliseconds, so 1234567 ms gives 1234.
        return System.currentTimeMillis() / 1000;
    }

    public static int getAppVersionCode() {
        try {
            // Any failure here, including a missing package entry or a missing context, gives 0.
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 设备唯一标识（ANDROID_ID）。
     */
    public static String getUniqueId() {
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is null or empty the per-process session id is used instead, and that id
        // differs on every launch.
        return StringUtils.isEmpty(id) ? GeneralUtils.getSessionId() : id;
    }

    /**
     * 本机 id（getUniqueId）在配置 TEST_DEVICES（逗号分隔）中时为测试设备。
     */
    public static boolean isTestDevices() {
        String devices = get("TEST_DEVICES");
        // Entries are compared exactly after splitting on commas, so "a, b" keeps the space in "
        // b" and will not match "b".
        return devices != null && Arrays.asList(devices.split(",")).contains(getUniqueId());
    }

    public static boolean assetsContains(Context context, String fileName) {
        try {
            // Only the top level of assets is listed, so a name inside a subfolder is not found.
            // Any error gives false.
            return Arrays.asList(context.getAssets().list("")).contains(fileName);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 读取 assets 文件全文。
     */
    public static String readAssetText(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the stream in 4 KB chunks and decodes the whole result as UTF-8 only at the
            // end, so a multibyte character split across two chunks still decodes correctly. Any
            // error gives null.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    public static class App {

        /**
         * 游戏在 assets 中的配置文件（properties 格式）。
         */
        public static class AssetPropConfig {
            public static final String FILE_NAME = "galvafen_config.properties";

            /**
             * 读取全部配置项，文件不存在时为空表。
             */
            public static Map<String, String> get(Context context) {
                Map<String, String> config = new HashMap<>();
                try (InputStream in = context.getAssets().open(FILE_NAME)) {
                    Properties properties = new Properties();
                    // Reading through a UTF-8 reader loads non-ASCII values as written.
                    // Properties.load on a raw InputStream would read them as ISO-8859-1.
                    properties.load(new java.io.InputStreamReader(in, "UTF-8"));
                    for (String name : properties.stringPropertyNames()) {
                        // Values are trimmed so that trailing spaces in the file do not end up in
                        // ids or URLs.
                        config.put(name, properties.getProperty(name).trim());
                    }
                } catch (Exception e) {
                    // Any failure ends up here, and the returned map stays empty.
                    LogUtils.e("missing assets/" + FILE_NAME);
                }
                return config;
            }
        }
    }
}
