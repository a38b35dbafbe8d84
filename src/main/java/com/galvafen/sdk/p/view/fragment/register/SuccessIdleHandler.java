/*
 * Runs once when the main thread's queue goes idle after the success page is laid out. It tries to
 * save the page as an image, and if that fails it asks for a manual screenshot; the hint is shown
 * either way.
 */
package com.galvafen.sdk.p.view.fragment.register;

import android.os.MessageQueue;
import android.view.View;

/**
 * 界面显示后把账号密码页面截图保存，再显示提示。
 */
class SuccessIdleHandler implements MessageQueue.IdleHandler {
    final SuccessFragment fragment;

    SuccessIdleHandler(SuccessFragment successFragment) {
        this.fragment = successFragment;
    }

    @Override
    public boolean queueIdle() {
        if (!fragment.saveViewAsImage(fragment.getView())) {
            fragment.hintView.setText("请截图保存账号密码");
        }
        fragment.hintView.setVisibility(View.VISIBLE);
        // Returning false removes this handler after its single run.
        return false;
    }
}
