/*
 * Relays Android application lifecycle callbacks to ActivityLifeCycleManager's listeners, but only
 * for the activity that the manager's init recorded. Events from every other activity are dropped.
 * If the recorded activity has been collected, the weak reference yields null and nothing matches.
 * For start, resume, pause, stop and destroy, GameDataSDK is notified first, then the listeners in
 * the order they registered.
 */
package com.galvafen.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.galvafen.sdk.component.GameDataSDK;
import com.galvafen.sdk.i.IActivityLifeCycle;

/**
 * Reads the manager's wrActivity and listener list directly, so it relies on init having set
 * wrActivity before it registers this callback.
 */
class LifecycleCallbackDispatcher implements Application.ActivityLifecycleCallbacks {
    final ActivityLifeCycleManager manager;

    LifecycleCallbackDispatcher(ActivityLifeCycleManager activityLifeCycleManager) {
        this.manager = activityLifeCycleManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The comparison is by identity, so a new instance of the same activity class, for example
        // after a configuration change, is ignored.
        if (activity != manager.wrActivity.get()) {
            return;
        }
        // GameDataSDK gets no call here; init already calls its onCreate.
        for (IActivityLifeCycle iActivityLifeCycle : manager.mIActivityLifeCycles) {
            iActivityLifeCycle.onCreate();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity != manager.wrActivity.get()) {
            return;
        }
        GameDataSDK.getInstance().onStart();
        for (IActivityLifeCycle iActivityLifeCycle : manager.mIActivityLifeCycles) {
            iActivityLifeCycle.onStart();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != manager.wrActivity.get()) {
            return;
        }
        GameDataSDK.getInstance().onResume();
        for (IActivityLifeCycle iActivityLifeCycle : manager.mIActivityLifeCycles) {
            iActivityLifeCycle.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity != manager.wrActivity.get()) {
            return;
        }
        GameDataSDK.getInstance().onPause();
        for (IActivityLifeCycle iActivityLifeCycle : manager.mIActivityLifeCycles) {
            iActivityLifeCycle.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == manager.wrActivity.get()) {
            GameDataSDK.getInstance().onStop();
            for (IActivityLifeCycle iActivityLifeCycle : manager.mIActivityLifeCycles) {
                iActivityLifeCycle.onStop();
            }
        }
    }

    /**
     * Saving instance state is not relayed to anyone.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != manager.wrActivity.get()) {
            return;
        }
        GameDataSDK.getInstance().onDestroy();
        for (IActivityLifeCycle iActivityLifeCycle : manager.mIActivityLifeCycles) {
            iActivityLifeCycle.onDestroy();
        }
    }
}
