/*
 * Keeps a static list of live activities. track adds the current one and registers the singleton
 * for lifecycle callbacks. After that, created activities are added and destroyed ones removed.
 * exit finishes every listed activity not already finishing and empties the list. The
 * copy-on-write list lets exit iterate while callbacks change it.
 */
package com.galvafen.sdk.common.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 记录进程内存活的 activity，exit 时全部关闭。
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final List<Activity> ACTIVITIES = new CopyOnWriteArrayList<>();
    private static final ActivityStack INSTANCE = new ActivityStack();

    /**
     * 开始跟踪该 application 的 activity，当前 activity 先入栈。
     */
    public static void track(Activity current) {
        if (!ACTIVITIES.contains(current)) {
            ACTIVITIES.add(current);
        }
        // Unregistering first keeps repeated track calls from registering the callbacks twice,
        // which would add each new activity twice.
        current.getApplication().unregisterActivityLifecycleCallbacks(INSTANCE);
        current.getApplication().registerActivityLifecycleCallbacks(INSTANCE);
    }

    public static void exit() {
        for (Activity activity : ACTIVITIES) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        ACTIVITIES.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Added without a contains check. The activity passed to track was added before
        // registration, so onActivityCreated does not see it again.
        ACTIVITIES.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
