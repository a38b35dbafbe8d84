/*
 * Mutable settings bean with a getter and setter for each field. defaultSetting returns the
 * zero-valued form: no guest login, no real-name step, no age icon, null agreement URL and tip,
 * and a non-null Support with no chat URL.
 */
package com.galvafen.sdk.entity;

/**
 * 服务器下发的 SDK 配置。
 */
public class VariableSetting {
    /** 1 时显示游客登录 */
    private int guest;
    /** 非 0 时注册成功后进入实名认证 */
    private int checkRealName;
    /** 隐私政策地址 */
    private String agreementUrl;
    /** 适龄提示图标：1 为 8+，2 为 12+，3 为 16+，0 不显示 */
    private int ageLevel;
    /** 点击适龄提示图标时显示的文字 */
    private String ageTip;
    /**
     * Starts non-null so that getSupport().getCustomerChatUrl() works on a fresh object. Passing
     * null to setSupport removes that guarantee.
     */
    private Support support = new Support();

    public static VariableSetting defaultSetting() {
        return new VariableSetting();
    }

    public int getGuest() {
        return guest;
    }

    public void setGuest(int guest) {
        this.guest = guest;
    }

    public int getCheckRealName() {
        return checkRealName;
    }

    public void setCheckRealName(int checkRealName) {
        this.checkRealName = checkRealName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public int getAgeLevel() {
        return ageLevel;
    }

    public void setAgeLevel(int ageLevel) {
        this.ageLevel = ageLevel;
    }

    public String getAgeTip() {
        return ageTip;
    }

    public void setAgeTip(String ageTip) {
        this.ageTip = ageTip;
    }

    public Support getSupport() {
        return support;
    }

    public void setSupport(Support support) {
        this.support = support;
    }

    /**
     * Nested customer-support settings.
     */
    public static class Support {
        private String customerChatUrl;

        public String getCustomerChatUrl() {
            return customerChatUrl;
        }

        public void setCustomerChatUrl(String customerChatUrl) {
            this.customerChatUrl = customerChatUrl;
        }
    }
}
