/*
 * Half-hides the floating icon when a delayed snap message arrives, by swapping its image and
 * shifting it out of the window on the snapped side.
 */
package com.galvafen.sdk.ui.widget;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.p.utlis.ResourceUtils;

class SnapHandler extends Handler {
    final FloatingWidget floatingWidget;
    SnapHandler(FloatingWidget floatingWidget) {
        // The no-argument Handler binds to the Looper of the thread that creates FloatingWidget,
        // so getInstance must first be called on a thread with a Looper.
        super();
        this.floatingWidget = floatingWidget;
    }

    public void handleMessage(@NonNull Message msg) {
        try {
            floatingWidget.iconView.setImageResource(ResourceUtils.getId(R.dimen.highlight_alpha_material_light));
            if (msg.what == floatingWidget.snapLeftWhat) {
                // The left snap: the negative x pushes half the icon past the window's left side.
                floatingWidget.iconView.setX(-floatingWidget.iconSize / 2);
            } else if (msg.what == floatingWidget.snapRightWhat) {
                // Right snap: the positive x pushes half the icon past the window's right side; an
                // icon of 150 gives 75.
                floatingWidget.iconView.setX(floatingWidget.iconSize / 2);
            }

            // Applies the edge x that snapToEdge stored. Errors, such as the window having been
            // removed, are logged.
            floatingWidget.windowManager.updateViewLayout(floatingWidget.rootView, floatingWidget.layoutParams);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
