package com.galvafen.sdk.p.entity;

/**
 * 服务器返回的登录用户。passWord 只在新生成的游客账号中给出。
 */
public class ChannelUser {
    private String uid;
    private String userName;
    private String passWord;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
