/*
 * User module contract covering login, logout, account switch, exit, authentication query, role
 * data, and the floating menu and account-center UI.
 */
package com.galvafen.sdk.model;

import com.galvafen.sdk.common.bean.UserExtraData;

/**
 * 插件配置中类型 1 的用户模块。
 */
public interface IUser extends IBaseModel {
    void login();

    void logout();

    void switchLogin();

    void exit();

    void queryAuthentication();

    void submitExtraData(UserExtraData userExtraData);

    void showFloatMenu();

    void hideFloatMenu();

    void showAccountCenter();
}
