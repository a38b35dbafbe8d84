/*
 * Manages a floating icon window over an activity, shared through getInstance. show and hide need
 * attachToActivity first, since it creates the window manager, icon view and layout parameters
 * they use; without it their errors are just caught. FloatTouchListener and SnapHandler read and
 * write the package-visible position, size and view fields directly. snapToEdge queues a
 * SnapHandler message that half-hides the icon five seconds later.
 */
package com.galvafen.sdk.ui.widget;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.adatper.IActivityLifeCycleAdapter;
import com.galvafen.sdk.common.utils.DensityUtils;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.manager.ActivityLifeCycleManager;
import com.galvafen.sdk.p.utlis.ResourceUtils;

import java.lang.ref.WeakReference;

public class FloatingWidget {
    /**
     * Finger position at ACTION_DOWN, with the status bar already subtracted from Y. It is
     * compared with rawX and rawY on release.
     */
    int downRawX;
    int downRawY;

    int rawX;
    int rawY;

    /**
     * Touch point inside the icon at ACTION_DOWN. It is subtracted from the finger position so the
     * window follows the finger without jumping.
     */
    int touchOffsetX;
    int touchOffsetY;
    int touchSlop;

    int statusBarHeight;

    int iconSize;
    /**
     * Message codes for SnapHandler; cancelSnapMessages removes both together.
     */
    final int snapLeftWhat = 0;
    final int snapRightWhat = 1;

    private int[] screenSize = new int[2];

    WindowManager windowManager = null;
    /**
     * Weak so a finished activity can still be collected. A new reference is made each time a
     * different activity is attached.
     */
    WeakReference<Activity> activityRef = null;
    WindowManager.LayoutParams layoutParams = null;
    ViewGroup rootView = null;
    ImageView iconView = null;
    static FloatingWidget instance = null;

    public static FloatingWidget getInstance() {
        if (instance == null) {
            synchronized (FloatingWidget.class) {
                if (instance == null) {
                    instance = new FloatingWidget();
                }
            }
        }
        return instance;
    }

    public FloatingWidget() {
    }

    public void attachToActivity(Activity activity) {
        // Rebuilds everything only for a new activity; attaching the same activity again does
        // nothing. Any exception is logged and leaves the state partly set up.
        if (activityRef == null || activityRef.get() != activity) {
            try {
                activityRef = new WeakReference<>(activity);
                measureScreen();
                createIconView();
                initLayoutParams();
                ActivityLifeCycleManager.getInstance().register(lifecycleListener);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    private void measureScreen() {
        touchSlop = ViewConfiguration.get(activityRef.get()).getScaledTouchSlop();

        iconSize = DensityUtils.dip2px(activityRef.get(), 50);

        screenSize = DensityUtils.getScreenSize(activityRef.get());

        // With no status bar the offset is 0, so touch Y is used as is.
        if (DensityUtils.isStatusBarShown(activityRef.get())) {
            statusBarHeight = DensityUtils.getStatusBarHeight(activityRef.get());
        } else {
            statusBarHeight = 0;
        }
    }

    private void createIconView() {
        rootView = new FrameLayout(activityRef.get());
        iconView = new ImageView(activityRef.get());
        rootView.addView(iconView);
        iconView.setImageResource(ResourceUtils.getId(R.dimen.hint_alpha_material_dark));
        iconView.setOnTouchListener(touchListener);
    }

    private void initLayoutParams() {
        windowManager = activityRef.get().getWindowManager();
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable, so key input stays with the activity while the icon shows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        // Starts at the left edge, vertically centred. Example: a 1920 px screen with a 150 px
        // icon gives y 885.
        layoutParams.y = (screenSize[1] - iconSize) / 2;
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;

    }

    final void cancelSnapMessages() {
        handler.removeMessages(snapLeftWhat);
        handler.removeMessages(snapRightWhat);
    }

    private Handler handler = new SnapHandler(this);

    private View.OnTouchListener touchListener = new FloatTouchListener(this);

    IActivityLifeCycleAdapter lifecycleListener = new FloatingLifecycleAdapter(this);

    public void show() {
        // 图标添加到屏幕显示;
        try {
            // Any failure here, including an unset windowManager, is swallowed without logging.
            windowManager.addView(rootView, layoutParams);
            snapToEdge();
        } catch (Exception e) {

        }
    }

    public void hide() {
        try {
            windowManager.removeView(rootView);
            cancelSnapMessages();
        } catch (Exception ignored) {
        }
    }

    final void snapToEdge() {
        // 吸边动画
        if (rawX < screenSize[0] / 2) {
            // 靠左吸边动画；
            layoutParams.x = 0;
            // Only layoutParams.x changes here. The window moves when the caller or SnapHandler
            // calls updateViewLayout, and the half-hide follows after 5000 ms.
            handler.sendEmptyMessageDelayed(snapLeftWhat, 5000);
        } else {
            // 靠右吸边动画；
            layoutParams.x = screenSize[0] - iconSize;
            // Right snap places the window at screen width minus the icon, so the later half shift
            // inside the window still leaves half the icon shown. Example: 1080 − 150 = 930.
            handler.sendEmptyMessageDelayed(snapRightWhat, 5000);
        }

    }

}
