/*
 * Holds one process-wide entry point that loads an analytics plugin and forwards tracking calls to
 * it. init stores the Activity weakly, prepares the SQLite holder with the Transaction table, and
 * loads the plugin through BqPluginUtils. It then lets the plugin turn the asset properties and
 * server JSON into its own config, registers lifecycle callbacks and hands the plugin to
 * SocketHolder. The setTracking methods pass their entities straight to the plugin, so they rely
 * on init having run first. Resume, pause and destroy are relayed to the plugin only for the
 * Activity given to init.
 */
package com.galvafen.bq;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galvafen.bq.common.IBQPlugin;
import com.galvafen.bq.common.IBQSDK;
import com.galvafen.bq.database.table.Transaction;
import com.galvafen.bq.entity.TrackingOrder;
import com.galvafen.bq.entity.TrackingPay;
import com.galvafen.bq.entity.TrackingUser;
import com.galvafen.bq.socket.SocketHolder;
import com.galvafen.bq.utils.BqPluginUtils;
import com.galvafen.sdk.common.database.holder.SQLiteDatabaseHolder;
import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.common.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

class BQSDK implements IBQSDK {

    private static BQSDK mGalvaFenBQSDK = null;

    /**
     * Weak so the SDK does not keep the Activity alive; its being set is also what marks init as
     * already done.
     */
    private WeakReference<Activity> wrActivity;
    private IBQPlugin mBqPlugin;
    private JSONObject serverConfig;
    private Map<String, String> localConfig;

    public BQSDK() {}

    /**
     * @return BQSDK instance
     */
    public static BQSDK getInstance() {
        // 先检查实例是否存在，如果不存在才进入下面的同步块
        if (mGalvaFenBQSDK == null) {
            // 同步块，线程安全的创建实例
            synchronized (BQSDK.class) {
                // 再次检查实例是否存在，如果不存在才真的创建实例
                if (mGalvaFenBQSDK == null) {
                    mGalvaFenBQSDK = new BQSDK();
                }
            }
        }
        return mGalvaFenBQSDK;
    }

    @Override
    public synchronized void init(Activity activity, JSONObject serverConfig) {
        // Only the first call does any work; later calls are ignored, even with another Activity
        // or config.
        if (this.wrActivity == null) {
            // Stored first because getContext, used by the steps below, reads it.
            this.wrActivity = new WeakReference<>(activity);
            // 有可能上下文已经被销毁
            // 数据库初始化
            SQLiteDatabaseHolder.getInstance().init(getContext());
            SQLiteDatabaseHolder.getInstance().registerTable(Transaction.class);
            // 加载子SDK
            mBqPlugin = BqPluginUtils.loadPlugin(getContext());
            // Both configs must be in place before initPlugin, which passes them to the plugin's
            // transformConfig.
            this.serverConfig = serverConfig;
            this.localConfig = DeviceUtils.App.AssetPropConfig.get(activity);
            // 加载配置，初始化所使用的工作
            initPlugin();
            // 注册活动回调
            registerActivityLifecycleCallbacks();
            // Runs last, after the plugin has been set up with its transformed config.
            SocketHolder.get().init(mBqPlugin);
        }
    }

    private void registerActivityLifecycleCallbacks() {
        // 注册活动回调
        getContext().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // isInit is checked before getContext, so nothing is forwarded until a plugin is
                // loaded and the local config is non-empty; events from other activities are
                // ignored.
                if (isInit() && activity == getContext()) {
                    mBqPlugin.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (isInit() && activity == getContext()) {
                    mBqPlugin.onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (isInit() && activity == getContext()) {
                    // Destruction of the tracked Activity is reported to the plugin as an exit.
                    mBqPlugin.setTrackingExit();
                }
            }
        });
    }

    private void initPlugin() {
        // With no plugin loaded, nothing is configured and isInit stays false.
        if (mBqPlugin != null) {
            // 规则来源于子SDK 这里会使用到asset的那个配置文件，和 serverConfig
            Object pluginInitObj = mBqPlugin.transformConfig(getContext(), localConfig, serverConfig);
            mBqPlugin.init(getContext(), pluginInitObj);
        }
    }

    public void setTrackingRegister(TrackingUser tu) {
        mBqPlugin.setTrackingRegister(tu);
    }

    public void setTrackingLogin(TrackingUser tu) {
        mBqPlugin.setTrackingLogin(tu);
    }

    public void setTrackingOrder(TrackingOrder to) {
        mBqPlugin.setTrackingOrder(to);
    }

    public void setTrackingPay(TrackingPay tp) {
        mBqPlugin.setTrackingPay(tp);
    }


    public void setTrackingEvent(final String eventName, String extString) {
        mBqPlugin.setTrackingEvent(eventName, extString);
    }

    public void setTrackingExit() {
        mBqPlugin.setTrackingExit();
    }

    /**
     * Any caller, including init's own steps and the lifecycle callbacks, ends the process with
     * System.exit(0) once the reference is unset or cleared, after logging the current stack
     * trace.
     */
    public Activity getContext() {
        // 如果Activity被销毁了，主进程结束
        if (wrActivity == null || wrActivity.get() == null) {
            LogUtils.e("The main activity was destroyed!");
            LogUtils.e("xy log out :" + Log.getStackTraceString(new Throwable()));
            System.exit(0);
        }
        return wrActivity.get();
    }

    /**
     * True only when a plugin is loaded and the asset config has at least one entry.
     */
    public boolean isInit() {
        return mBqPlugin != null && localConfig != null && localConfig.size() != 0;
    }
}
