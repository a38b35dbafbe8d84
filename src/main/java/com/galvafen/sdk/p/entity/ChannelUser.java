/*
 * Adds passWord to GalvaFenUserModel so that a login response can be read into a single object.
 */
package com.galvafen.sdk.p.entity;

import com.galvafen.sdk.entity.GalvaFenUserModel;

/**
 * 服务器返回的登录用户。passWord 只在新生成的游客账号中给出。
 */
public class ChannelUser extends GalvaFenUserModel {
    private String passWord;

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
