/*
 * Base for SDK pages. onCreateView inflates the layout from getAlertViewId, binds the @BindView
 * fields through ViewInjector, and only then calls initData, so subclasses can use injected views
 * there. The other methods are back-key and close hooks with defaults that subclasses override.
 * isBackAllowed follows isRoot, which reads the back stack of the fragment's manager.
 */
package com.galvafen.sdk.p.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.utlis.inject.ViewInjector;

/**
 * MainActivity 中的 SDK 页面：getAlertViewId 给出页面布局，控件注入后调用 initData。
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getAlertViewId();

    /**
     * 控件注入后调用；不需要的页面可不覆盖。
     */
    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(ResourceUtils.getId(getAlertViewId()), container, false);
        ViewInjector.inject(this, view);
        // Runs after injection, so fields marked @BindView are already set, or left untouched if
        // the layout lacks them.
        initData();
        return view;
    }

    /**
     * support-v4 r7 的 Fragment 没有 getContext，页面以所在 activity 作为 context。
     */
    public Activity getContext() {
        return getActivity();
    }

    /**
     * 返回 true 时返回键由页面自己处理。
     */
    public boolean consumeBackPress() {
        return false;
    }

    /**
     * 返回键是否回到上一页。
     */
    public boolean isBackAllowed() {
        return !isRoot();
    }

    /**
     * 返回键在没有上一页时是否关闭整个界面。
     */
    public boolean isDismissable() {
        return true;
    }

    /**
     * 强制页面不能被关闭。
     */
    public boolean isForced() {
        return false;
    }

    /**
     * 是否为界面的第一页（没有可返回的页面）。
     */
    public boolean isRoot() {
        // A fragment that is not yet attached has no manager and counts as root. An attached one
        // counts as root when its back stack is empty.
        return getFragmentManager() == null || getFragmentManager().getBackStackEntryCount() == 0;
    }
}
