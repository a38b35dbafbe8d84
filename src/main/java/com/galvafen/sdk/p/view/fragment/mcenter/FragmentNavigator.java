/*
 * Singleton that adds account-center pages to the FragmentManager last passed to attach. It holds
 * that manager weakly, so a destroyed activity is not kept alive. Each page is added with its
 * class name as both tag and back-stack name, and switchFragment relies on this to find an open
 * page and pop back to it.
 */
package com.galvafen.sdk.p.view.fragment.mcenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galvafen.sdk.common.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 账号中心的页面跳转：新页面叠加在容器中并加入回退栈，回退栈名为页面类名。
 */
public class FragmentNavigator {
    private static final FragmentNavigator INSTANCE = new FragmentNavigator();
    private WeakReference<FragmentManager> managerRef = new WeakReference<>(null);

    public static FragmentNavigator getInstance() {
        return INSTANCE;
    }

    /**
     * 页面创建时登记所在界面的 FragmentManager。
     */
    public void attach(FragmentManager manager) {
        managerRef = new WeakReference<>(manager);
    }

    public void navigateTo(Class<? extends Fragment> clazz, int containerId) {
        try {
            // newInstance needs a public no-argument constructor; a failure is logged and no page
            // is added.
            navigateTo(clazz.newInstance(), containerId);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void navigateTo(Fragment fragment, int containerId) {
        String name = fragment.getClass().getName();
        // Uses add rather than replace, so the earlier page stays in the container under the new
        // one.
        managerRef.get().beginTransaction().add(containerId, fragment, name).addToBackStack(name).commit();
    }

    public void switchFragment(Class<? extends Fragment> clazz, int containerId) {
        switchFragment(clazz, containerId, false);
    }

    /**
     * back 为 true 且页面已打开时退回到该页面（不在回退栈中的第一页则退回全部），否则打开新页面。
     */
    public void switchFragment(Class<? extends Fragment> clazz, int containerId, boolean back) {
        FragmentManager manager = managerRef.get();
        String name = clazz.getName();
        // When back is false, or no page is tagged with the class name, a new instance is pushed.
        if (!back || manager.findFragmentByTag(name) == null) {
            navigateTo(clazz, containerId);
        } else if (!manager.popBackStackImmediate(name, 0) && !clazz.isInstance(manager.findFragmentById(containerId))) {
            // 页面是不在回退栈中的第一页
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
