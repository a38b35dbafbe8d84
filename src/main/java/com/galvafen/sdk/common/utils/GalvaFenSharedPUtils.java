/*
 * Static wrapper over the private SharedPreferences file named galvafen_sdk. Every call fetches
 * that file by name from the given context, so any context of the app reaches the same data.
 */
package com.galvafen.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储。
 */
public class GalvaFenSharedPUtils {
    private static final String NAME = "galvafen_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply updates memory at once and writes to disk in the background. A get right after
        // sees the value, but a crash before the write finishes can lose it.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void addChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences holds listeners only weakly, so the caller must keep its own reference
        // or the listener can be garbage-collected and stop firing.
        prefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void removeChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Must be given the same listener object that was registered.
        prefs(context).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
