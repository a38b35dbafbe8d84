/*
 * Base class for channels in which every IChannel call defaults to doing nothing, so a channel
 * overrides only the calls its platform offers. isSupportMethod lets callers ask at run time
 * whether a call has a real body.
 */
package com.galvafen.sdk.adatper;

import android.app.Activity;

import com.galvafen.sdk.common.bean.UserExtraData;
import com.galvafen.sdk.entity.PayParams;
import com.galvafen.sdk.i.IChannel;

import java.lang.reflect.Method;

/**
 * 渠道的空实现。ChannelLoader 加载后注入 mActivity 与 mInstance；
 * isSupportMethod 只认子类自己实现的方法。
 */
public abstract class IChannelAdapter implements IChannel {
    /**
     * Public and never assigned here, so both fields stay null until set from outside.
     */
    public Activity mActivity;
    public IChannel mInstance;

    @Override
    public void init() {
    }

    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void pay(PayParams params) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void authAntiAddiction() {
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
    }

    @Override
    public void showFloatMenu() {
    }

    @Override
    public void hideFloatMenu() {
    }

    @Override
    public void showAccountCenter() {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Walks from the concrete class up to, but not including, IChannelAdapter, so the empty
        // methods here never count. For example, a subclass declaring only login gives true for
        // "login" and false for "pay". Matching is by name alone, so any declared method with that
        // name counts, private ones and overloads included.
        for (Class<?> c = getClass(); c != null && c != IChannelAdapter.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
