/*
 * Immutable pair of account id and login method, set once in the constructor and read back through
 * two getters.
 */
package com.galvafen.bq.entity;

/**
 * 上报的用户：账号 id 与登录方式。
 */
public class TrackingUser {
    private final String accountId;
    private final String loginMethod;

    public TrackingUser(String accountId, String loginMethod) {
        this.accountId = accountId;
        this.loginMethod = loginMethod;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getLoginMethod() {
        return loginMethod;
    }
}
