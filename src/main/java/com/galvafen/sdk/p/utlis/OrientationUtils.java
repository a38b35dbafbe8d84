/*
 * prepareOrientationChange reaches the activity's private mActivityInfo by reflection and sets its
 * screenOrientation to unspecified; any failure is logged. finishOrientationChange then makes the
 * cached Field inaccessible again and drops it. That Field is static and shared by all callers.
 */
package com.galvafen.sdk.p.utlis;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.galvafen.sdk.common.utils.LogUtils;

import java.lang.reflect.Field;

/**
 * Android 8.0 上透明 activity 设置固定方向会抛出异常：改变方向前先把 activity 的方向置为未指定。
 */
public class OrientationUtils {
    private static Field activityInfoField;

    public static void prepareOrientationChange(Activity activity) {
        try {
            activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            activityInfoField.setAccessible(true);
            ((ActivityInfo) activityInfoField.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public static void finishOrientationChange(Activity activity) {
        // Does nothing if prepare failed before the field was found, or if it was never called.
        if (activityInfoField != null) {
            activityInfoField.setAccessible(false);
            activityInfoField = null;
        }
    }
}
