/*
 * Lifecycle hook tied to one FloatingWidget. On destroy it hides the widget, clears the widget's
 * activity reference and unregisters itself, so each registration fires once.
 */
package com.galvafen.sdk.ui.widget;

import com.galvafen.sdk.adatper.IActivityLifeCycleAdapter;
import com.galvafen.sdk.manager.ActivityLifeCycleManager;

/**
 * 游戏 activity 销毁时移除悬浮球，下次显示时重新创建。
 */
class FloatingLifecycleAdapter extends IActivityLifeCycleAdapter {
    final FloatingWidget floatingWidget;

    FloatingLifecycleAdapter(FloatingWidget floatingWidget) {
        this.floatingWidget = floatingWidget;
    }

    @Override
    public void onDestroy() {
        floatingWidget.hide();
        floatingWidget.activityRef = null;
        ActivityLifeCycleManager.getInstance().unRegister(this);
    }
}
