/*
 * Handles the real-name request for AuthenticationFragment: a loading dialog is shown around the
 * request, and a toast appears on failure. On success, age_scope is mapped to a result code for
 * the game.
 */
package com.galvafen.sdk.p.view.fragment.authentication;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.p.session.LoadingManager;

/**
 * 实名认证结果：age_scope 1-4 以 1000051-1000054 回调游戏并关闭页面，0 为认证失败。
 */
class AuthenticationCallback extends SDKCallback<JSONObject> {
    final AuthenticationFragment fragment;

    AuthenticationCallback(AuthenticationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepare() {
        LoadingManager.getInstance().show(fragment.getActivity());
    }

    @Override
    public void onSuccess(JSONObject result) {
        // getIntValue gives 0 for a missing key, which falls into the failure branch below.
        int ageScope = result.getIntValue("age_scope");
        if (ageScope < 1 || ageScope > 4) {
            Toast.makeText(fragment.getActivity(), "认证失败请重新认证", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is 1000050 plus the scope; for example, scope 3 gives 1000053 with the message
        // user teenagers. Only scope 1 sends user juvenile.
        CoreInnerSDK.getInstance().onResult(1000050 + ageScope, ageScope == 1 ? "user juvenile" : "user teenagers");
        // Finishes the whole hosting activity, not just this page.
        fragment.getActivity().finish();
    }

    @Override
    public void onFail(int code, String msg) {
        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        LoadingManager.getInstance().dismiss(fragment.getActivity());
    }
}
