/*
 * Holder for footer views used with TwinklingRefreshLayout. Its one view, LoadingView, is a
 * centered, padded text on a fixed background color, shown while more items load.
 */
package com.galvafen.sdk.p.widget.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TwinklingRefreshLayout 的底部视图。
 */
public class Footer {

    /**
     * 加载更多时显示的提示。
     */
    public static class LoadingView extends TextView {

        public LoadingView(Context context) {
            super(context);
            setText("加载中...");
            setGravity(Gravity.CENTER);
            setPadding(0, 20, 0, 20);
            setBackgroundColor(Color.parseColor("#F1F1F1"));
        }
    }
}
