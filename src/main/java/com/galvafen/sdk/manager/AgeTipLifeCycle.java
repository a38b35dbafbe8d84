package com.galvafen.sdk.manager;

import android.content.Intent;

import com.galvafen.sdk.i.IActivityLifeCycle;

/**
 * 游戏 activity 销毁时移除年龄提示图标。
 */
class AgeTipLifeCycle implements IActivityLifeCycle {
    final AgeTipWindow window;

    AgeTipLifeCycle(AgeTipWindow ageTipWindow) {
        this.window = ageTipWindow;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        window.removeIcon();
        ActivityLifeCycleManager.getInstance().unRegister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
