/*
 * Implements the channel operations for the SDK's own channel, using the mActivity field inherited
 * from IChannelAdapter. Most screens open by starting MainActivity with an action extra. Logout,
 * role-data submission and the account center work through UserManager, CoreInnerSDK and the HTTP
 * client, and results reach the game through CoreInnerSDK.onResult.
 */
package com.galvafen.sdk.p;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.adatper.IChannelAdapter;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.bean.UserExtraData;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.manager.EventObjectManager;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.i.IChannel;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.entity.UserEntity;
import com.galvafen.sdk.p.session.LoadingManager;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.view.EventKeys;
import com.galvafen.sdk.presentation.view.fragment.login.LoginHelper;
import com.galvafen.sdk.ui.widget.FloatingWidget;
import com.galvafen.sdk.utils.http.HttpUtils;
import com.galvafen.sdk.view.MainActivity;

/**
 * SDK 自己的渠道，由 ChannelLoader 按类名加载。
 */
public class GalvaFenChannelSDK extends IChannelAdapter implements IChannel {
    private static GalvaFenChannelSDK sInstance;

    public GalvaFenChannelSDK() {
        // Each construction replaces the static reference, so getInstance returns the most
        // recently created instance, or null before any exists.
        sInstance = this;
    }

    /**
     * ChannelLoader 加载的实例。
     */
    public static GalvaFenChannelSDK getInstance() {
        return sInstance;
    }

    @Override
    public void init() {
        LogUtils.d("GalvaFenChannelSDK init with " + mActivity.getClass().getName());
    }

    /**
     * 有保存的登录时校验 token 自动登录，否则打开登录页面。
     */
    @Override
    public void login() {
        String token = UserManager.getInstance().getSavedToken();
        // Only null means there is no saved login; an empty string still goes to token
        // verification.
        if (token != null) {
            LoginHelper.verifyLoginToken(mActivity, token);
        } else {
            showLoginPage();
        }
    }

    @Override
    public void logout() {
        // Local login state and the core user are cleared before the game is told, so a game
        // reacting to LOGOUT_SUCCESS already sees no user.
        UserManager.getInstance().logout();
        CoreInnerSDK.getInstance().setUser(null);
        CoreInnerSDK.getInstance().onResult(Constant.Code.LOGOUT_SUCCESS, "logout success");
    }

    /**
     * 退出当前账号并打开登录页面。
     */
    @Override
    public void switchLogin() {
        // The game receives LOGOUT_SUCCESS first, and then the login page opens.
        logout();
        showLoginPage();
    }

    /**
     * 打开退出确认页，确认后游戏收到 -1。
     */
    @Override
    public void exit() {
        showPage(MainActivity.ACTION_EXIT);
    }

    /**
     * 打开实名认证页。
     */
    @Override
    public void authAntiAddiction() {
        showPage(MainActivity.ACTION_AUTHENTICATION);
    }

    /**
     * 把当前用户的角色数据提交给服务器。
     */
    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        ParamMap params = new ParamMap();
        // A JSON round trip turns the bean's properties into the request's key-value pairs.
        params.putAll(JSON.parseObject(JSON.toJSONString(userExtraData)));
        // The outcome is only logged; the game receives no result in either case.
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.SUBMIT_EXTRA_DATA, params, new SDKCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                LogUtils.d("submitExtraData success");
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.e("submitExtraData failed: " + msg);
            }
        });
    }

    /**
     * 取得当前用户的信息后打开账号中心。
     */
    @Override
    public void showAccountCenter() {
        ParamMap params = new ParamMap();
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.USER_INFO, params, new SDKCallback<UserEntity>() {
            @Override
            public void onPrepare() {
                // The loading indicator shown here is dismissed in onFinish.
                LoadingManager.getInstance().show(mActivity);
            }

            @Override
            public void onSuccess(UserEntity userEntity) {
                UserManager.getInstance().setUserInfo(userEntity);
                // The user is stored and USER_CHANGED is issued before the page opens, so the
                // account center has the fresh data.
                EventObjectManager.getInstance().issue(EventKeys.USER_CHANGED, userEntity);
                showPage(MainActivity.ACTION_ACCOUNT_CENTER);
            }

            @Override
            public void onFail(int code, String msg) {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                LoadingManager.getInstance().dismiss(mActivity);
            }
        });
    }

    @Override
    public void showFloatMenu() {
        // Attaching to the current activity comes before show, so the widget appears on that
        // activity.
        FloatingWidget.getInstance().attachToActivity(mActivity);
        FloatingWidget.getInstance().show();
    }

    @Override
    public void hideFloatMenu() {
        FloatingWidget.getInstance().hide();
    }

    private void showPage(int action) {
        // The chosen page travels as the MAIN_ACTION_MAKE extra, and MainActivity is started from
        // the game's activity.
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.putExtra(MainActivity.MAIN_ACTION_MAKE, action);
        mActivity.startActivity(intent);
    }

    private void showLoginPage() {
        showPage(MainActivity.ACTION_LOGIN);
    }
}
