/*
 * Ties the age-tip window's cleanup to the game activity's destruction.
 */
package com.galvafen.sdk.manager;

import com.galvafen.sdk.adatper.IActivityLifeCycleAdapter;

/**
 * 游戏 activity 销毁时移除年龄提示图标。
 */
class AgeTipLifeCycle extends IActivityLifeCycleAdapter {
    final AgeTipWindow window;

    AgeTipLifeCycle(AgeTipWindow ageTipWindow) {
        this.window = ageTipWindow;
    }

    @Override
    public void onDestroy() {
        window.removeIcon();
        // Unregistering itself makes the cleanup run only once.
        ActivityLifeCycleManager.getInstance().unRegister(this);
    }
}
