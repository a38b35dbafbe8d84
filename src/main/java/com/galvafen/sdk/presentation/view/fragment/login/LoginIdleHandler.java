/*
 * One-shot idle task that moves the login pager to the remembered tab, skipping indices at or
 * beyond the pager's current child count. It returns false so the queue drops it after one run.
 */
package com.galvafen.sdk.presentation.view.fragment.login;

import android.os.MessageQueue;

class LoginIdleHandler implements MessageQueue.IdleHandler {
    final LoginFragment fragment;

    LoginIdleHandler(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }
    @Override
    public boolean queueIdle() {
        if (fragment.loginType < fragment.viewPager.getChildCount()) {
            fragment.viewPager.setCurrentItem(fragment.loginType);
        }
        return false;
    }
}
