/*
 * Runnable that reads the game activity's class name from the app's manifest meta-data, under the
 * splash's mainActivityNameKey, and starts that activity. Any failure is only logged, such as
 * absent meta-data, a missing key or an unknown class. The splash is finished in every case.
 */
package com.galvafen.sdk;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.galvafen.sdk.common.utils.LogUtils;

/**
 * 打开 meta-data XY_GAME_MAIN_ACTIVITY_NAME 指定的游戏 activity，并关闭闪屏。
 */
class MainActivityStarter implements Runnable {
    final GalvaFenSplashActivity activity;

    MainActivityStarter(GalvaFenSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            String className = info.metaData.getString(activity.mainActivityNameKey);
            activity.startActivity(new Intent(activity, Class.forName(className)));
        } catch (Exception e) {
            LogUtils.e(e);
        }
        activity.finish();
    }
}
