/*
 * Shows or hides a full-size TextView overlay, found again by its tag, on top of a fragment's root
 * view. showEmpty adds the overlay on first use, sets its text, and hides or keeps the root's
 * first child. showError goes through showEmpty and then replaces the text. showContent hides the
 * overlay and shows the first child again.
 */
package com.galvafen.sdk.p.utlis;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 页面的空数据视图：盖在页面内容之上的提示文字。
 */
public class StateViewUtils {
    private static final String TAG = "xy_state_view";

    /**
     * tipId 为提示文字的资源 id，0 时为默认提示；keepContent 为 false 时隐藏页面内容。
     */
    public static void showEmpty(Fragment fragment, int tipId, boolean keepContent) {
        ViewGroup root = (ViewGroup) fragment.getView();
        // Before onCreateView or after the view is destroyed there is no view to show on.
        if (root == null) {
            return;
        }
        // The tag lookup lets repeated calls reuse one overlay instead of stacking new ones.
        TextView stateView = root.findViewWithTag(TAG);
        if (stateView == null) {
            stateView = new TextView(root.getContext());
            stateView.setTag(TAG);
            stateView.setGravity(Gravity.CENTER);
            // 页面内容隐藏后不透出、不点到下面的页面
            stateView.setBackgroundColor(Color.WHITE);
            stateView.setClickable(true);
            // Added after the layout's own children, so it draws on top; MATCH_PARENT in both
            // directions covers the whole root.
            root.addView(stateView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // A tipId of 0 uses the built-in text; any other value is read as a string resource.
        stateView.setText(tipId == 0 ? "暂无数据" : root.getContext().getString(tipId));
        stateView.setVisibility(View.VISIBLE);
        // Child 0 is taken as the page content, since the overlay is appended after the existing
        // children.
        root.getChildAt(0).setVisibility(keepContent ? View.VISIBLE : View.GONE);
    }

    /**
     * 空数据视图显示错误提示 text。
     */
    public static void showError(Fragment fragment, int tipId, boolean keepContent, String text) {
        showEmpty(fragment, tipId, keepContent);
        // Overwrites the tip that showEmpty set, so text is what stays on screen.
        if (fragment.getView() != null) {
            ((TextView) fragment.getView().findViewWithTag(TAG)).setText(text);
        }
    }

    public static void showContent(Fragment fragment) {
        ViewGroup root = (ViewGroup) fragment.getView();
        if (root == null) {
            return;
        }
        View stateView = root.findViewWithTag(TAG);
        if (stateView != null) {
            stateView.setVisibility(View.GONE);
        }
        root.getChildAt(0).setVisibility(View.VISIBLE);
    }
}
