/*
 * Gestures are judged only on release: the down position is stored on ACTION_DOWN, and on
 * ACTION_UP the vertical distance picks refresh, load-more or nothing. The refreshing and
 * loadingMore flags block repeat triggers until finishRefreshing or finishLoadmore clears them.
 * Every event is still passed on to the children.
 */
package com.galvafen.sdk.p.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.galvafen.sdk.common.utils.DensityUtils;

/**
 * 下拉刷新、上拉加载更多：内容（第一个子控件）在顶部时下拉超过 60dp 刷新，
 * 在底部时上拉超过 60dp 显示底部视图并加载更多。刷新与加载更多由 finish 方法结束。
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private View bottomView;
    private OnRefreshListener listener;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public interface OnRefreshListener {
        void onRefresh(TwinklingRefreshLayout refreshLayout);

        void onLoadMore(TwinklingRefreshLayout refreshLayout);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before any load-more can fire, since that branch shows bottomView. Added
     * after the content, it stays above it at the bottom while the content keeps index 0.
     */
    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
        bottomView.setVisibility(GONE);
        addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        this.enableLoadmore = enable;
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    public void finishLoadmore() {
        loadingMore = false;
        bottomView.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            float distance = event.getY() - downY;
            int threshold = DensityUtils.dip2px(getContext(), 60);
            View content = getChildAt(0);
            // A positive distance means the finger moved down, and canScrollVertically(-1) being
            // false means the content is already at its top.
            if (distance > threshold && !refreshing && !content.canScrollVertically(-1)) {
                refreshing = true;
                listener.onRefresh(this);
            } else if (-distance > threshold && enableLoadmore && !loadingMore && !content.canScrollVertically(1)) {
                loadingMore = true;
                bottomView.setVisibility(VISIBLE);
                listener.onLoadMore(this);
            }
        }
        super.dispatchTouchEvent(event);
        // Returns true whatever the children returned, so this layout keeps receiving the rest of
        // each gesture, including its ACTION_UP.
        return true;
    }
}
