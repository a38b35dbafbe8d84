/*
 * Rescales the app's shared DisplayMetrics in place so that one dp equals screenWidth / baseWidth
 * pixels. scaledDensity moves by the same factor so the user's font scale is kept.
 */
package com.galvafen.sdk.common.autosize;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * 按设计稿宽度适配屏幕密度：设计稿的 1dp 对应屏幕宽度的 1/designWidth。
 */
public class AutoSize {
    private static final AutoSize INSTANCE = new AutoSize();

    public static AutoSize getInstance() {
        return INSTANCE;
    }

    /**
     * @param designWidth  设计稿宽
     * @param designHeight 设计稿高
     * @param baseWidth    计算密度所用的宽
     * @param isLand       是否横屏
     */
    public void init(Application application, int designWidth, int designHeight, int baseWidth, boolean isLand) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        // In landscape the longer side counts as the width and in portrait the shorter side, so
        // the result does not depend on which way the metrics report the screen.
        int screenWidth = isLand ? Math.max(metrics.widthPixels, metrics.heightPixels)
                : Math.min(metrics.widthPixels, metrics.heightPixels);
        // For example, a 1080-pixel portrait width with baseWidth 360 gives density 3.0. A
        // baseWidth of 0 makes this float division Infinity.
        float density = (float) screenWidth / baseWidth;
        // Must run before density is replaced. It keeps the ratio scaledDensity / density: for
        // example, 3.025 / 2.75 (font scale 1.1) becomes 3.3 when density becomes 3.0.
        metrics.scaledDensity = metrics.scaledDensity * density / metrics.density;
        metrics.density = density;
        // DENSITY_DEFAULT is 160, so density 3.0 gives 480 dpi. The cast drops any fraction.
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
