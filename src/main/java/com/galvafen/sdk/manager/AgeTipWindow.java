/*
 * Shows an age-rating icon as a floating window above one activity. attach records the activity,
 * measures screen and status bar sizes, builds the ImageView and window layout, and registers
 * AgeTipLifeCycle with ActivityLifeCycleManager. showAgeIcon then picks the drawable and adds the
 * view to the activity's WindowManager, and removeIcon takes it off again. attach must run before
 * showAgeIcon, because the view, window manager and layout params exist only after it.
 * AgeTipTouchListener and AgeTipLifeCycle are given this instance and can reach its
 * package-private fields.
 */
package com.galvafen.sdk.manager;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galvafen.sdk.common.utils.DensityUtils;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.common.utils.GalvaFenResourceUtils;
import com.galvafen.sdk.i.IActivityLifeCycle;

/**
 * 年龄提示悬浮图标
 */
public class AgeTipWindow {

    int[] screenSize =new int[2];
    WindowManager windowManager = null;
    Activity activity = null;
    WindowManager.LayoutParams layoutParams = null;
    ImageView iconView = null;
    int statusBarHeight, lastX, lastY, windowX, windowY,
            iconSize, touchDownX, touchDownY, touchSlop;
    private int iconWidth, iconHeight;
    String ageText;
    static AgeTipWindow sInstance;
    /*********************************   按钮移动触控事件 *********************************/
    private View.OnTouchListener touchListener = new AgeTipTouchListener(this);
    IActivityLifeCycle lifeCycleCallback = new AgeTipLifeCycle(this);


    /********************************** SINGLETON **********************************/
    public static AgeTipWindow getInstance() {
        if (null == sInstance) {
            synchronized (AgeTipWindow.class) {
                if (null == sInstance) {
                    sInstance = new AgeTipWindow();
                }
            }
        }
        return sInstance;
    }

    /**
     * 首先矫正数值。
     */
    private void initSizes() {
        // Touch slop is the system's minimum movement in pixels before a gesture counts as a drag;
        // the icon itself is a 70 dp square converted to pixels.
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        iconSize = DensityUtils.dip2px(activity, 70.0F);
        screenSize = DensityUtils.getScreenSize(activity);
        // Portrait example, 1080 by 1920 pixels: iconWidth = 1080 * 0.75 = 810 and iconHeight =
        // 810 * 1.5 = 1215. Landscape example, 1920 by 1080 pixels: both are 1080 * 0.85 = 918.
        if (screenSize[0] < screenSize[1]) {
            iconWidth = (int) (Math.min(screenSize[0], screenSize[1]) * 0.75);
            iconHeight = (int) (iconWidth * 1.5f);
        } else {
            iconWidth = (int) (Math.min(screenSize[0], screenSize[1]) * 0.85);
            iconHeight = iconWidth;
        }
        if (!DensityUtils.isStatusBarShown(activity)) {
            statusBarHeight = 0;
        } else {
            statusBarHeight = DensityUtils.getStatusBarHeight(activity);
        }
    }

    private void createIconView() {
        iconView = new ImageView(activity);
        iconView.setLayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize));
        iconView.setOnTouchListener(touchListener);
    }

    private void initLayoutParams() {
        windowManager = activity.getWindowManager();
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key events and the soft keyboard stay with the activity while the icon
        // floats above it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // With left-top gravity, x and y are offsets from the top-left corner, so the icon starts
        // flush with the right edge, a quarter of the way down. On a 1080 by 1920 screen with a
        // 210 px icon, x = 870 and y = 480.
        layoutParams.x = screenSize[0]- iconSize;
        layoutParams.y = screenSize[1] / 4;
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
    }

    /**
     * 根据年龄等级展示不同的图标。
     */
    public void showAgeIcon(int level, String tip) {

        try {
            // Levels 1 to 3 each choose one of three drawables; any other level keeps whatever
            // image the view already has.
            if (level == 1) {
                iconView.setImageResource(GalvaFenResourceUtils.getDrawable(activity, "xy_age_8"));
            } else if (level == 2) {
                iconView.setImageResource(GalvaFenResourceUtils.getDrawable(activity, "xy_age_12"));
            } else if (level == 3) {
                iconView.setImageResource(GalvaFenResourceUtils.getDrawable(activity, "xy_age_16"));
            }
            this.ageText = tip;
            // Adding a view that is already in the window throws, so a second call without
            // removeIcon in between only logs the error.
            windowManager.addView(iconView, layoutParams);
            iconView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void attach(Activity activity) {
        // Attaching the same activity again does nothing; a different activity rebuilds the view
        // and layout from its own metrics.
        if (this.activity != null && this.activity == activity) {
            return;
        }
        this.activity = activity;
        initSizes();
        createIconView();
        initLayoutParams();
        ActivityLifeCycleManager.getInstance().register(lifeCycleCallback);
    }

    public synchronized void removeIcon() {
        try {
            if (iconView == null || activity == null) {
                return;
            }
            // removeViewImmediate detaches the view synchronously. Clearing iconView and activity
            // makes the next attach rebuild everything, even for the same activity.
            windowManager.removeViewImmediate(iconView);
            iconView = null;
            activity = null;
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
