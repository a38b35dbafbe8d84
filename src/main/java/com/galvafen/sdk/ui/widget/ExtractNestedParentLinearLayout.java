package com.galvafen.sdk.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.p.utlis.inject.BindView;
import com.galvafen.sdk.p.utlis.inject.ViewInjector;

/**
 * Vertical layout that first scrolls itself between 0 and scrollRange, leaving the rest of the
 * scroll to nested children. It fades the scrim as it scrolls.
 */
public class ExtractNestedParentLinearLayout extends LinearLayout implements NestedScrollingParent {

    private int scrollRange;

    public ExtractNestedParentLinearLayout(Context context) {
        super(context);
        // 设置方向
        setOrientation(LinearLayout.VERTICAL);
    }

    public ExtractNestedParentLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public ExtractNestedParentLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /*
         * 在测量过程中, 对列表的高度进行设置 1. 列表高度: 测量高度 - 头部的高度 2. 可以滚动的范围: 总高度 - 列表高度 - 头部高度
         */
        if (scrollRange <= 0) {
            // This runs only while scrollRange is not positive, so sizes stay fixed after the
            // first measure that yields a positive range; the extended height below is set on every
            // pass. From here on heightMeasureSpec holds the plain pixel height.
            heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
            scrollRange = getMeasuredHeight() - pagerView.getMeasuredHeight() - headerView.getMeasuredHeight();
            // 重新设置列表的高度
            ViewGroup.LayoutParams params = pagerView.getLayoutParams();
            // Example: 1000 px available and a 200 px header give the side bar 800 px. With
            // scrollRange 150 this view then reports 1150 px.
            params.height = heightMeasureSpec - headerView.getMeasuredHeight();
            pagerView.setLayoutParams(params);
        }

        // 设置此控件的真实高度
        setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec) + scrollRange);
    }

    /*
     * y: 限制在 0 - scrollRange 之间
     */
    @Override
    public void scrollTo(int x, int y) {
        if (y > scrollRange) {
            y = scrollRange;
        } else if (y < 0) {
            y = 0;
        }
        // 自己内部滚动
        super.scrollTo(x, y);

        /*
         * 遮罩透明度: 未滚动时为 1, 滚动到 scrollRange 时为 0
         */
        float alpha = (scrollRange - getScrollY()) * 1.0f / (scrollRange * 1.0f);
        // Example: scrollRange 200 and scrollY 50 give alpha 0.75.
        scrimView.setAlpha(alpha);
    }

    /*
     * 1. 哪个子View(target)的哪个方向(nestedScrollAxes)的滚动事件, 是否需要处理 true: 处理
     * false: 不处理
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts every nested scroll from any child on any axis. Only the y axis is acted on.
        // Distance the child leaves unconsumed is passed to scrollBy and still clamped by
        // scrollTo.
        return true;
    }

    /*
     * 3. 实际处理滚动
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // dyUnconsumed: 剩余的滚动事件(未滚动的高度，比如已经滚动到头了)
        scrollBy(0, dyUnconsumed);
    }

    /*
     * 2. 在实际滚动之前可以先处理滚动
     *
     * 未滚动到 scrollRange 时, 父控件优先消耗滚动距离, 范围 0 - scrollRange
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // 滚动的距离: 0 - scrollRange
        if (getScrollY() == scrollRange) {  // 已滚动到底, 不在此处消耗
            return;
        }
        if (dy > 0) {
            // 手指向上滑动
            if (getScrollY() == scrollRange) {
                return;
            }

            // 即将滚出边界处理
            if (getScrollY() + dy > scrollRange) {  // 不能滚出边界
                dy = scrollRange - getScrollY();
            }
        } else {
            // 手指向下滑动
            if (getScrollY() == 0) {
                return;
            }
            if (getScrollY() + dy < 0) {
                dy = -getScrollY();
            }
        }
        // 消耗掉 y 轴移动的距离
        consumed[0] = 0;
        consumed[1] = dy;
        // 滚动事件
        scrollBy(0, dy);
    }

    /**
     * The threshold is half the range. With scrollRange 200, a stop at 101 snaps to 200 and a stop
     * at 100 snaps back to 0.
     */
    @Override
    public void onStopNestedScroll(View target) {
        // 如果滚动产生停止了，就需要我计算，需要自己滚动到最上面, 还是最下面
        if (getScrollY() > scrollRange / 2) {
            // 滚动到 scrollRange
            scrollTo(0, scrollRange);
        } else {
            // 回到最顶部 0
            scrollTo(0, 0);
        }
    }

    /**
     * ViewInjector fills these fields in onFinishInflate. onMeasure and scrollTo rely on them
     * being set by then.
     */
    @BindView(id = R.drawable.xy_bkgd_white_radius_fill_10)
    private View headerView;
    @BindView(id = R.drawable.abc_scrubber_primary_mtrl_alpha)
    private View scrimView;
    @BindView(id = R.drawable.xy_bkgd_side_bar_switch_selector)
    private View pagerView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewInjector.inject(this, this);
    }
}
