package com.galvafen.sdk.common.bean;

/**
 * 游戏提交的角色数据。
 */
public class UserExtraData {
}
