/*
 * Process-wide holder of the logged-in ChannelUser and the account-center UserEntity, both kept in
 * memory. The last username and the login token are stored through GalvaFenSharedPUtils under two
 * fixed keys, using the SDK context. setUser, logout and onPasswordReset keep the saved token in
 * step with the in-memory user.
 */
package com.galvafen.sdk.p.session;

import android.content.Context;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.utils.GalvaFenSharedPUtils;
import com.galvafen.sdk.common.utils.StringUtils;
import com.galvafen.sdk.p.entity.ChannelUser;
import com.galvafen.sdk.p.entity.UserEntity;

/**
 * 当前登录用户，以及本地保存的账号名与登录 token。
 */
public class UserManager {
    private static final String KEY_USERNAME = "galvafen_key_username";
    private static final String KEY_TOKEN = "galvafen_key_token";
    private static final UserManager INSTANCE = new UserManager();
    private ChannelUser user;
    private UserEntity userInfo;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return CoreInnerSDK.getInstance().getContext();
    }

    /**
     * 登录成功：记住用户，保存 token 供下次自动登录。
     */
    public void setUser(ChannelUser user) {
        this.user = user;
        // user must be non-null here, since its token is read directly.
        GalvaFenSharedPUtils.putString(context(), KEY_TOKEN, user.getToken());
    }

    /**
     * 退出登录：清除用户与保存的 token。
     */
    public void logout() {
        user = null;
        // An empty string stands for no token; getSavedToken turns it back into null.
        GalvaFenSharedPUtils.putString(context(), KEY_TOKEN, "");
    }

    /**
     * 找回密码并重置成功：清除登录状态与 token，记住该账号，需用新密码重新登录。
     */
    public void onPasswordReset(String username) {
        // logout runs first, clearing the user and the token; the username is saved after, so the
        // token stays empty.
        logout();
        saveUsername(username);
    }

    public String getUid() {
        // Returns null when nobody is logged in, for example after logout.
        return user == null ? null : user.getUid();
    }

    /**
     * 保存的登录 token，没有时为 null。
     */
    public String getSavedToken() {
        String token = GalvaFenSharedPUtils.getString(context(), KEY_TOKEN, "");
        // A missing key and a stored empty value both come back as null.
        return StringUtils.isEmpty(token) ? null : token;
    }

    public String getUsername() {
        return GalvaFenSharedPUtils.getString(context(), KEY_USERNAME, "");
    }

    public void saveUsername(String username) {
        GalvaFenSharedPUtils.putString(context(), KEY_USERNAME, username);
    }

    /**
     * 账号中心的用户信息，由打开账号中心时的用户信息请求填入。
     */
    public UserEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserEntity userInfo) {
        this.userInfo = userInfo;
    }

    public UserEntity.UserExtend getUserExtend() {
        // Reads through userInfo, so it works only after setUserInfo has stored a non-null entity.
        // The same holds for getUserExtend2.
        return userInfo.getUserExtend();
    }

    public UserEntity.UserExtend2 getUserExtend2() {
        return userInfo.getUserExtend2();
    }
}
