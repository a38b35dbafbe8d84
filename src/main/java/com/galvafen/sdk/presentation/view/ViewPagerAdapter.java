/*
 * Pager adapter over fixed, pre-built views. Each page view is added to the container when
 * instantiated and removed when destroyed, and the view itself serves as the page key. titles is
 * indexed like pages, so it needs at least as many entries.
 */
package com.galvafen.sdk.presentation.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 以现成的 View 作为各页的 ViewPager 适配器。
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final View[] pages;
    private final String[] titles;

    public ViewPagerAdapter(View[] pages, String[] titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
