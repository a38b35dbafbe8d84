/*
 * Pager adapter over a fixed list of fragments and a parallel array of titles. getItem returns the
 * list entry, so the caller creates the pages, not the adapter. startUpdate removes stale
 * fragments left in the shared FragmentManager under the tags that FragmentPagerAdapter uses.
 */
package com.galvafen.sdk.p.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 标签页适配器：标题与页面按位置一一对应。
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Holds its own reference to the manager because startUpdate needs it.
     */
    private final FragmentManager fm;
    private final String[] titles;
    private final List<Fragment> fragments;

    public TabFragmentPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        this.titles = titles;
        this.fragments = fragments;
    }

    /**
     * support-v4 r7 没有子 FragmentManager，页面放在 activity 的 FragmentManager 中，按容器 id 与位置命名；
     * 先移除上次打开留下的同名页面，否则会取到旧页面。
     */
    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
        for (int i = 0; i < fragments.size(); i++) {
            // Builds the same tag format that FragmentPagerAdapter gives its items; for example,
            // container id 5 and position 2 give android:switcher:5:2.
            Fragment old = fm.findFragmentByTag("android:switcher:" + container.getId() + ":" + i);
            if (old != null && old != fragments.get(i)) {
                fm.beginTransaction().remove(old).commit();
                // Runs the removal at once, so the superclass lookup for this position no longer
                // finds the old fragment.
                fm.executePendingTransactions();
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments, because getCount follows the list.
        return titles[position];
    }
}
