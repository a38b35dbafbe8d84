/*
 * Ties one host activity to a list of IActivityLifeCycle listeners. init stores the activity
 * weakly and registers LifecycleCallbackDispatcher with the application, which relays that
 * activity's lifecycle events to the listeners and to GameDataSDK. onActivityResult and
 * onNewIntent are not application callbacks, so the host activity must forward them here by hand.
 */
package com.galvafen.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galvafen.sdk.component.GameDataSDK;
import com.galvafen.sdk.i.IActivityLifeCycle;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 如果生命周期回调传过来的activity不是第一次注册的activity，直接返回。
 */
public class ActivityLifeCycleManager {

    private static ActivityLifeCycleManager mActivityLifeCycleManager;
    /**
     * Weak, so the SDK does not keep the host activity alive; the dispatcher compares each
     * callback's activity against it.
     */
    WeakReference<Activity> wrActivity;

    /**
     * Copy-on-write, so listeners can register or unregister during a dispatch loop without a
     * concurrent-modification error; a running loop sees the list as it was when it started.
     */
    CopyOnWriteArrayList<IActivityLifeCycle> mIActivityLifeCycles = new CopyOnWriteArrayList<>();
    Application.ActivityLifecycleCallbacks mActivityLifecycleCallback = new LifecycleCallbackDispatcher(this);

    public static ActivityLifeCycleManager getInstance() {
        if (null == mActivityLifeCycleManager) {
            synchronized (ActivityLifeCycleManager.class) {
                if (null == mActivityLifeCycleManager) {
                    mActivityLifeCycleManager = new ActivityLifeCycleManager();
                }
            }
        }
        return mActivityLifeCycleManager;
    }

    /**
     * 初始化。
     */
    public void init(Activity activity) {
        // A second init is ignored while the first activity is still reachable; once it has been
        // collected, the next init starts over.
        if (wrActivity != null && wrActivity.get() != null) {
            return;
        }
        wrActivity = new WeakReference<>(activity);
        // Starting over drops every listener registered before this call.
        mIActivityLifeCycles.clear();
        GameDataSDK.getInstance().onCreate();
        // Unregistering first keeps the same callback object from being added to the application
        // twice when init runs again.
        activity.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallback);
        activity.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallback);
    }

    /**
     * 中转onActivityResult回调。
     */

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        for (IActivityLifeCycle iActivityLifeCycle : mIActivityLifeCycles) {
            iActivityLifeCycle.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 中转onNewIntent回调。
     */
    public void onNewIntent(Intent intent) {
        for (IActivityLifeCycle iActivityLifeCycle : mIActivityLifeCycles) {
            iActivityLifeCycle.onNewIntent(intent);
        }
    }

    /**
     * 注册监控
     */
    public <T extends IActivityLifeCycle> void register(T iActivityLifeCycle) {
        // Duplicates are allowed: a listener added twice is called twice per event, and each
        // unRegister call removes one copy.
        mIActivityLifeCycles.add(iActivityLifeCycle);
    }

    /**
     * 取消注册监控
     */
    public <T extends IActivityLifeCycle> boolean unRegister(T iActivityLifeCycle) {
        return mIActivityLifeCycles.remove(iActivityLifeCycle);
    }
}
