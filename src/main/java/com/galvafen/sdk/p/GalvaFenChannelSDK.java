package com.galvafen.sdk.p;

import android.content.Intent;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.adatper.IChannelAdapter;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.i.IChannel;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.presentation.view.fragment.login.LoginHelper;
import com.galvafen.sdk.view.MainActivity;

/**
 * SDK 自己的渠道，由 ChannelLoader 按类名加载。
 */
public class GalvaFenChannelSDK extends IChannelAdapter implements IChannel {

    @Override
    public void init() {
        LogUtils.d("GalvaFenChannelSDK init with " + mActivity.getClass().getName());
    }

    /**
     * 有保存的登录时校验 token 自动登录，否则打开登录页面。
     */
    @Override
    public void login() {
        String token = UserManager.getInstance().getSavedAccount();
        if (token != null) {
            LoginHelper.verifyLoginToken(mActivity, token);
        } else {
            showLoginPage();
        }
    }

    @Override
    public void logout() {
        UserManager.getInstance().logout();
        CoreInnerSDK.getInstance().setUser(null);
        CoreInnerSDK.getInstance().onResult(Constant.Code.LOGOUT_SUCCESS, "logout success");
    }

    /**
     * 退出当前账号并打开登录页面。
     */
    @Override
    public void switchLogin() {
        logout();
        showLoginPage();
    }

    private void showLoginPage() {
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.putExtra(MainActivity.MAIN_ACTION_MAKE, MainActivity.ACTION_LOGIN);
        mActivity.startActivity(intent);
    }
}
