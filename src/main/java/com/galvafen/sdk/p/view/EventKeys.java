package com.galvafen.sdk.p.view;

/**
 * 账号中心的事件 key（EventObjectManager）。
 */
public class EventKeys {
    /** 用户资料在本地被修改（绑定账号、手机、身份证、微信），消息为修改后的 UserExtend */
    public static final String USER_UPDATED = "USER_UPDATED";
    /** 从服务器重新取得用户信息，消息为 UserEntity */
    public static final String USER_CHANGED = "USER_CHANGED";
    /** 余额等扩展信息变化，消息为 UserExtend2 */
    public static final String USER_EXTEND_CHANGED = "USER_EXTEND_CHANGED";
    /** 提现记录变化 */
    public static final String WITHDRAWAL_CHANGED = "WITHDRAWAL_CHANGED";
    /** 活动剩余时间（秒） */
    public static final String EXERCISE_EXPIRE = "EXERCISE_EXPIRE";
}
