/*
 * Data holder for the user-info response: the user id plus two nested groups. UserExtend holds
 * account fields and UserExtend2 holds balance and WeChat binding; both are read through
 * UserManager.
 */
package com.galvafen.sdk.p.entity;

/**
 * 账号中心的用户信息（用户信息接口的应答）。
 */
public class UserEntity {
    private String sdkUserID;
    /**
     * AccountBindChecker reads authPhone and idCard from this object for bind types 1 and 2.
     */
    private UserExtend userExtend;
    /**
     * AccountBindChecker reads bindWx from this object for bind type 3.
     */
    private UserExtend2 userExtend2;

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public UserExtend getUserExtend() {
        return userExtend;
    }

    public void setUserExtend(UserExtend userExtend) {
        this.userExtend = userExtend;
    }

    public UserExtend2 getUserExtend2() {
        return userExtend2;
    }

    public void setUserExtend2(UserExtend2 userExtend2) {
        this.userExtend2 = userExtend2;
    }

    /**
     * 账号资料。userType 1 为游客，isBind 1 为已绑定账号；authPhone 为打码后的手机号。
     */
    public static class UserExtend {
        private String userName;
        private int isBind;
        private int userType;
        /**
         * AccountBindChecker counts a non-empty authPhone as a bound phone, so any masked value
         * still counts as bound.
         */
        private String authPhone;
        /**
         * A non-empty idCard counts as a bound ID in AccountBindChecker.
         */
        private String idCard;
        private int fcm;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getIsBind() {
            return isBind;
        }

        public void setIsBind(int isBind) {
            this.isBind = isBind;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getAuthPhone() {
            return authPhone;
        }

        public void setAuthPhone(String authPhone) {
            this.authPhone = authPhone;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setFcm(int fcm) {
            this.fcm = fcm;
        }
    }

    /**
     * 余额、红包活动与微信绑定。
     */
    public static class UserExtend2 {
        /**
         * Stored as a double exactly as received; no rounding is done here.
         */
        private double totalBalance;
        /**
         * Plain flag copied from the response; nothing in this class sets or derives it.
         */
        private boolean expireAward;
        /**
         * Read by AccountBindChecker as the WeChat bind state (type 3).
         */
        private boolean bindWx;
        /**
         * Kept separate from bindWx, so the nickname and the flag are set independently.
         */
        private String wxNickName;

        public double getTotalBalance() {
            return totalBalance;
        }

        public void setTotalBalance(double totalBalance) {
            this.totalBalance = totalBalance;
        }

        public boolean isExpireAward() {
            return expireAward;
        }

        public void setExpireAward(boolean expireAward) {
            this.expireAward = expireAward;
        }

        public boolean isBindWx() {
            return bindWx;
        }

        public void setBindWx(boolean bindWx) {
            this.bindWx = bindWx;
        }

        public String getWxNickName() {
            return wxNickName;
        }

        public void setWxNickName(String wxNickName) {
            this.wxNickName = wxNickName;
        }
    }
}
