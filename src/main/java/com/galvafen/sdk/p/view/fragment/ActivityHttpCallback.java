package com.galvafen.sdk.p.view.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.entity.GalvaFenUserModel;
import com.galvafen.sdk.p.entity.ChannelUser;
import com.galvafen.sdk.p.session.LoadingManager;
import com.galvafen.sdk.p.session.UserManager;

/**
 * 应答为登录用户的请求：请求中显示加载框，失败提示服务器信息，成功时把用户交给游戏。
 */
public class ActivityHttpCallback<T extends ChannelUser> extends SDKCallback<T> {
    protected Activity activity;

    public ActivityHttpCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepare() {
        LoadingManager.getInstance().show(activity);
    }

    @Override
    public void onSuccess(T user) {
        onLoginSuccess(user);
    }

    /**
     * 记录登录用户，并以 LOGIN_SUCCESS 回调游戏。
     */
    public void onLoginSuccess(ChannelUser channelUser) {
        UserManager.getInstance().setUser(channelUser);
        GalvaFenUserModel user = new GalvaFenUserModel();
        user.setUid(channelUser.getUid());
        user.setUserName(channelUser.getUserName());
        user.setToken(channelUser.getToken());
        CoreInnerSDK.getInstance().setUser(user);
        CoreInnerSDK.getInstance().onResult(Constant.Code.LOGIN_SUCCESS, JSONObject.toJSONString(user));
    }

    @Override
    public void onFail(int code, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        LoadingManager.getInstance().dismiss(activity);
    }
}
