/*
 * Core SDK contract: client info, getCurrFlag, account-feature checks and a server-list request.
 */
package com.galvafen.sdk.i;

public interface ICoreSDK {
    String getClientInfo();

    int getCurrFlag();

    boolean hasAccountCenter();

    boolean hasSwitchLogin();

    boolean hasLogout();

    void requestAvailableServer();
}
