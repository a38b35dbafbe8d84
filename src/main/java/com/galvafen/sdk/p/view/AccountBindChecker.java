/*
 * Answers bind-state questions from the UserEntity held by UserManager, so user info must already
 * be set there.
 */
package com.galvafen.sdk.p.view;

import com.galvafen.sdk.common.utils.StringUtils;
import com.galvafen.sdk.p.session.UserManager;

/**
 * 当前用户的绑定状态。
 */
public class AccountBindChecker {

    /**
     * type：1 手机，2 身份证，3 微信。
     */
    public static boolean isBound(int type) {
        UserManager manager = UserManager.getInstance();
        switch (type) {
            case 1:
                return !StringUtils.isEmpty(manager.getUserExtend().getAuthPhone());
            case 2:
                return !StringUtils.isEmpty(manager.getUserExtend().getIdCard());
            case 3:
                return manager.getUserExtend2().isBindWx();
            default:
                // Any other type, for example 0 or 4, is reported as not bound.
                return false;
        }
    }
}
