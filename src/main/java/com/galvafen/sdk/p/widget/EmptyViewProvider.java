/*
 * First-in, first-out cache of inflated views. preload inflates count copies of a layout without a
 * parent, and obtainView hands them out oldest first, returning null once the cache is empty.
 */
package com.galvafen.sdk.p.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.LinkedList;

/**
 * 列表行视图的预加载缓存：请求返回时先按条数加载好行视图，适配器创建行时取用。
 */
public class EmptyViewProvider {
    private final LinkedList<View> cache = new LinkedList<>();

    public void preload(int layoutId, Context context, int count) {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < count; i++) {
            // With no parent at inflation, the root's layout params come from whatever container
            // the view is later added to.
            cache.add(inflater.inflate(layoutId, null, false));
        }
    }

    public int getCachedCount() {
        return cache.size();
    }

    public View obtainView() {
        return cache.poll();
    }
}
