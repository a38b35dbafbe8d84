/*
 * Base for account-center pages, built on BaseFragment. getAlertViewId forwards to getRootViewId,
 * and consumeBackPress forwards to onBackPressed. initData first registers this page's
 * FragmentManager with FragmentNavigator and then calls setup, so any navigation done in setup
 * uses the current manager.
 */
package com.galvafen.sdk.p.base;

import android.support.v4.app.FragmentManager;

import com.galvafen.sdk.p.utlis.ResourceUtils;
import com.galvafen.sdk.p.view.fragment.mcenter.FragmentNavigator;
import com.qld.cfxy.galvafen.R;

/**
 * 账号中心的页面：getRootViewId 给出页面布局，控件注入后调用 setup。
 * 页面放在账号中心容器（abc_action_bar_item_background_material）中，
 * 单独打开时放在 abc_edit_text_material 容器中。
 */
public abstract class FragmentSync extends BaseFragment {

    public abstract int getRootViewId();

    public void setup() {
    }

    /**
     * 返回 true 时返回键由页面自己处理。
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 页面是否单独打开（不在账号中心中）。
     */
    public boolean isStandalone() {
        // Compares the id of the container the fragment was added into with the standalone
        // container id.
        return getId() == ResourceUtils.getId(R.drawable.abc_edit_text_material);
    }

    /**
     * 页面控件是否可用（已创建且未销毁）。
     */
    public boolean isViewReady() {
        // getView is null before onCreateView and after the view is destroyed, so request
        // callbacks can check this before touching views.
        return getView() != null;
    }

    /**
     * support-v4 r7 没有子 FragmentManager，子页面交给 activity 的 FragmentManager。
     */
    public FragmentManager getChildFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public int getAlertViewId() {
        return getRootViewId();
    }

    @Override
    public void initData() {
        // Must run before setup, because FragmentNavigator keeps only the last manager attached.
        FragmentNavigator.getInstance().attach(getFragmentManager());
        setup();
    }

    @Override
    public boolean consumeBackPress() {
        return onBackPressed();
    }
}
