/*
 * Mutable bean of role data, and the type IChannel.submitExtraData takes. Strings start as null
 * and ints as 0 until their setters run. Nothing here checks the values.
 */
package com.galvafen.sdk.common.bean;

/**
 * 游戏提交的角色数据。
 */
public class UserExtraData {
    /** 提交时机，由游戏约定（如选服、创建角色、进入游戏、升级） */
    private int dataType;
    /**
     * Ids are strings, so a numeric server or role id is passed in text form.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * An int that stays 0 when the setter is never called.
     */
    private int roleLevel;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
}
