// Stand-in for the AppLog analytics SDK (an analytics service): keeps what it is given, so tests
// can read it. Called members only.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    public static InitConfig initConfig;
    /** every id passed to setUserUniqueID, in order (null included) */
    public static final List<String> userUniqueIds = new ArrayList<>();
    /** events, resumes and pauses as "name params" / "onResume" / "onPause" */
    public static final List<String> events = new ArrayList<>();
    private static String userUniqueId;

    public static void init(Context context, InitConfig config) {
        initConfig = config;
    }

    public static String getUserUniqueID() {
        return userUniqueId;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        userUniqueIds.add(id);
    }

    public static void onEventV3(String event, JSONObject params) {
        events.add(event + " " + params);
    }

    public static void onResume(Context context) {
        events.add("onResume");
    }

    public static void onPause(Context context) {
        events.add("onPause");
    }
}
