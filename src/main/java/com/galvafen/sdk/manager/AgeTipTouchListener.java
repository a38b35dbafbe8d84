/*
 * Moves the age-tip icon by updating its window layout params on each move event, and opens a
 * dialog with the age text on a tap. All position state lives on the shared AgeTipWindow.
 */
package com.galvafen.sdk.manager;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

/**
 * 拖动年龄提示图标（不出屏幕）；按下后移动不超过 touchSlop 视为点击，显示适龄提示文字。
 */
class AgeTipTouchListener implements View.OnTouchListener {
    final AgeTipWindow window;

    AgeTipTouchListener(AgeTipWindow ageTipWindow) {
        this.window = ageTipWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used because the view moves under the finger, which would
        // make view-relative coordinates jump.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                window.touchDownX = window.lastX = x;
                window.touchDownY = window.lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds the finger's movement since the last event, then clamps to the screen. With
                // width 1080, icon 120 and x 900, a delta of +100 gives 1000, which is clamped to
                // 960.
                window.windowX = Math.max(0, Math.min(window.layoutParams.x + x - window.lastX, window.screenSize[0] - window.iconSize));
                window.windowY = Math.max(0, Math.min(window.layoutParams.y + y - window.lastY,
                        window.screenSize[1] - window.statusBarHeight - window.iconSize));
                window.layoutParams.x = window.windowX;
                window.layoutParams.y = window.windowY;
                window.windowManager.updateViewLayout(window.iconView, window.layoutParams);
                window.lastX = x;
                window.lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Distance is measured from the down point, so a drag that ends where it began
                // also counts as a tap.
                if (Math.abs(x - window.touchDownX) < window.touchSlop && Math.abs(y - window.touchDownY) < window.touchSlop) {
                    new AlertDialog.Builder(window.activity).setMessage(window.ageText).setPositiveButton("知道了", null).show();
                }
                break;
            default:
                break;
        }
        // Returning true consumes the down event, which keeps the move and up events coming to
        // this listener.
        return true;
    }
}
