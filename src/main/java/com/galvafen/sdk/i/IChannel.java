/*
 * Operations a channel SDK must provide: setup, account actions, payment, exit, anti-addiction,
 * role data, and the floating menu and account-center UI.
 */
package com.galvafen.sdk.i;

import com.galvafen.sdk.common.bean.UserExtraData;
import com.galvafen.sdk.entity.PayParams;

/**
 * 渠道 SDK 的能力。
 */
public interface IChannel {
    void init();

    void login();

    void logout();

    void switchLogin();

    void pay(PayParams params);

    void exit();

    void authAntiAddiction();

    void submitExtraData(UserExtraData userExtraData);

    void showFloatMenu();

    void hideFloatMenu();

    void showAccountCenter();

    /**
     * 渠道是否实现了该方法。
     */
    boolean isSupportMethod(String methodName);
}
