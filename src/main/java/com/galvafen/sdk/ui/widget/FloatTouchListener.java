/*
 * Turns touches on the floating icon into dragging and clicking by writing FloatingWidget's shared
 * position fields. Down records the start point and the touch offset within the icon, and move
 * repositions the window. Up snaps to the nearer side edge and treats a short movement as a click
 * that opens the account center.
 */
package com.galvafen.sdk.ui.widget;

import android.view.MotionEvent;
import android.view.View;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.p.GalvaFenChannelSDK;
import com.galvafen.sdk.p.utlis.ResourceUtils;

class FloatTouchListener implements View.OnTouchListener {
    final FloatingWidget floatingWidget;
    FloatTouchListener(FloatingWidget floatingWidget) {
        this.floatingWidget = floatingWidget;
    }
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;

            case MotionEvent.ACTION_MOVE:
                floatingWidget.rawX = (int) event.getRawX();
                floatingWidget.rawY = (int) (event.getRawY() - floatingWidget.statusBarHeight);
                // Subtracting the touch offset keeps the finger on the same spot of the icon while
                // the window follows it.
                floatingWidget.layoutParams.x = floatingWidget.rawX - floatingWidget.touchOffsetX;
                floatingWidget.layoutParams.y = floatingWidget.rawY - floatingWidget.touchOffsetY;
                floatingWidget.windowManager.updateViewLayout(floatingWidget.rootView, floatingWidget.layoutParams);
                break;

            case MotionEvent.ACTION_DOWN:
                // Cancelling pending snap messages stops a half-hide from firing mid-drag, and
                // setX(0) brings back the fully shown icon.
                floatingWidget.cancelSnapMessages();
                floatingWidget.iconView.setX(0.0F);
                floatingWidget.iconView.setImageResource(ResourceUtils.getId(R.dimen.hint_alpha_material_dark));
                floatingWidget.downRawX = (int) event.getRawX();
                floatingWidget.downRawY = (int) (event.getRawY() - floatingWidget.statusBarHeight);
                floatingWidget.rawX = (int) event.getRawX();
                floatingWidget.rawY = (int) (event.getRawY() - floatingWidget.statusBarHeight);
                floatingWidget.touchOffsetX = (int) event.getX();
                floatingWidget.touchOffsetY = (int) event.getY();
                break;

            case MotionEvent.ACTION_UP:
                floatingWidget.snapToEdge();
                float tempX = (float) floatingWidget.downRawX - (float) floatingWidget.rawX;
                float tempY = (float) floatingWidget.downRawY - (float) floatingWidget.rawY;
                // Distance from the down point decides drag versus click. Example: moving from
                // (500, 800) to (505, 803) covers about 5.8 px, which counts as a click if
                // touchSlop is 8.
                if (Math.sqrt(Math.pow(tempX, 2D) + Math.pow(tempY, 2D)) > floatingWidget.touchSlop) {
                    floatingWidget.windowManager.updateViewLayout(floatingWidget.rootView, floatingWidget.layoutParams);
                } else {
                    // 移动距离未超过阈值, 视为点击, 打开账号中心
                    GalvaFenChannelSDK.getInstance().showAccountCenter();
                }
                break;
        }
        // Returning true consumes every event, so the icon gets no other click handling.
        return true;
    }
}
