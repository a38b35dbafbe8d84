/*
 * Tab row for a ViewPager. setViewPager builds one equal-width TextView tab per adapter page,
 * wires each tab's click to setCurrentItem and registers itself as the pager's page listener. It
 * then colors the current tab. Only onPageSelected does any work, and the pager's adapter must be
 * set before setViewPager is called.
 */
package com.galvafen.sdk.p.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标题，点击切换页面，当前页高亮。
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Clearing first lets setViewPager be called again, for example after the page count
        // changes, without duplicating tabs.
        removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 20, 0, 20);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly: three pages give three tabs a third of
            // the width each.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Replaces whatever single page listener the pager had before.
        viewPager.setOnPageChangeListener(this);
        // Called directly because registering the listener does not report the page already
        // showing.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        // Every child is one of the TextViews added above; the tab at position gets the highlight
        // color and the rest turn gray.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.parseColor("#2795FA") : Color.GRAY);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
