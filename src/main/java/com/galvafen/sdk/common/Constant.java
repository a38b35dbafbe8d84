/*
 * Holds the SDK's fixed values in static nested classes, so callers write, for example,
 * Constant.Code.INIT_SUCCESS or Constant.SDK.URL.REMOTE_SETTING. Nothing here is computed or
 * changed at run time.
 */
package com.galvafen.sdk.common;

public class Constant {

    /**
     * 回调给游戏及服务器应答中的结果码。
     */
    public static class Code {
        /** 服务器应答成功 */
        public static final int SUCCESS = 0;
        /** 网络或数据异常 */
        public static final int NETWORK_ERROR = -100;
        /**
         * Event codes sit in the 1000000 range, apart from SUCCESS (0) and NETWORK_ERROR (-100).
         * InitTaskFactory sends INIT_SUCCESS or INIT_FAIL, and the example GameActivity calls
         * login only on INIT_SUCCESS.
         */
        public static final int INIT_SUCCESS = 1000001;
        public static final int INIT_FAIL = 1000002;
        public static final int LOGIN_SUCCESS = 1000011;
        public static final int LOGOUT_SUCCESS = 1000012;
        /**
         * Shares its name with URL.SERVER_LIST, which is a path string rather than a code. Qualify
         * it with its nested class when both are in scope.
         */
        public static final int SERVER_LIST = 1000026;
    }

    public static class SDK {

        /**
         * SDK 服务器接口，相对于配置中的 SERVER_URL。
         */
        public static class URL {
            /**
             * InitTaskFactory posts to this path during start-up, with an empty ParamMap, to fetch
             * the VariableSetting.
             */
            public static final String REMOTE_SETTING = "/sdk/setting";
            public static final String SERVER_LIST = "/game/server/list";
            public static final String ACCOUNT_LOGIN = "/user/login";
            public static final String PHONE_LOGIN = "/user/login/phone";
            public static final String GET_LOGIN_CODE = "/user/login/code";
            public static final String ACCOUNT_GUEST_LOGIN = "/user/login/guest";
            public static final String ACCOUNT_VERIFY = "/user/token/verify";
            public static final String ACCOUNT_REGISTER = "/user/register";
            public static final String ADDICTION = "/user/realname";
            public static final String ACCOUNT_BIND = "/user/bind/account";
            public static final String SEND_PHONE_CODE = "/user/bind/phone/code";
            public static final String BIND_PHONE = "/user/bind/phone";
            public static final String VERIFY_PHONE = "/user/bind/phone/verify";
            public static final String BIND_WX = "/user/bind/wx";
            public static final String USER_INFO = "/user/info";
            public static final String CHECK_UPDATE = "/sdk/update";
            public static final String SUBMIT_EXTRA_DATA = "/game/role";

            /**
             * Password-recovery paths, all under /password.
             */
            public static class PasswordFind {
                public static final String QUERY_ACCOUNT_STATUS = "/password/account/status";
                public static final String SEND_SMS_BY_ACCOUNT = "/password/sms";
                public static final String VALID_BIND_PHONE = "/password/sms/check";
                public static final String RESET_PASSWORD = "/password/reset";
            }

            /**
             * Account-centre paths, all under /account.
             */
            public static class AccountCenter {
                public static final String WITHDRAWAL_RECORD = "/account/withdrawal/record";
                public static final String EXERCISE_LIST = "/account/exercise/list";
                public static final String WATER_RECORD = "/account/water/record";
                public static final String WITHDRAWAL = "/account/withdrawal";
            }
        }
    }
}
