/*
 * Loads the reporting plugin by reflection from one fixed class name through its no-argument
 * constructor. Any exception, such as the class being absent or not an IBQPlugin, is logged and
 * yields null.
 */
package com.galvafen.bq.utils;

import android.app.Activity;

import com.galvafen.bq.common.IBQPlugin;
import com.galvafen.sdk.common.utils.LogUtils;

/**
 * 加载数据上报插件。
 */
public class BqPluginUtils {
    private static final String PLUGIN_CLASS_NAME = "com.galvafen.bq.p.DataTouTiao";

    /**
     * @return 插件实例，未打包插件或加载失败时为 null
     */
    public static IBQPlugin loadPlugin(Activity activity) {
        try {
            return (IBQPlugin) Class.forName(PLUGIN_CLASS_NAME).newInstance();
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }
}
