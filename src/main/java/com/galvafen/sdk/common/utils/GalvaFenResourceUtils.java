/*
 * Resolves resource names to ids by type at runtime through getIdentifier, so callers can reach
 * resources by their string names.
 */
package com.galvafen.sdk.common.utils;

import android.content.Context;

/**
 * 按名称查找资源 id，找不到时为 0。
 */
public class GalvaFenResourceUtils {

    private static int get(Context context, String name, String type) {
        // The lookup uses the caller's application package, not the platform package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getDrawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getLayout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getStyle(Context context, String name) {
        return get(context, name, "style");
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }
}
