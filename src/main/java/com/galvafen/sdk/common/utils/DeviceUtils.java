package com.galvafen.sdk.common.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DeviceUtils {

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
                    properties.load(new java.io.InputStreamReader(in, "UTF-8"));
                    for (String name : properties.stringPropertyNames()) {
                        config.put(name, properties.getProperty(name).trim());
                    }
                } catch (Exception e) {
                    LogUtils.e("missing assets/" + FILE_NAME);
                }
                return config;
            }
        }
    }
}
