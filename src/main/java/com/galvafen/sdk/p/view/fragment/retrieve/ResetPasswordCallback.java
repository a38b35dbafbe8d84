/*
 * Reacts to the reset-password request. onPrepare and onFinish show and dismiss the shared loading
 * indicator on the fragment's activity. A failure toasts the returned message. A success toasts,
 * hands the account captured at construction to UserManager, then leaves the flow.
 */
package com.galvafen.sdk.p.view.fragment.retrieve;

import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.p.session.LoadingManager;
import com.galvafen.sdk.p.session.UserManager;

import org.json.JSONObject;

class ResetPasswordCallback extends SDKCallback {
    final ResetPasswordFragment fragment;
    final String account;
    ResetPasswordCallback(ResetPasswordFragment fragment, String account) {
        this.fragment = fragment;
        this.account = account;
    }

    public void onSuccess(Object result) {
        // The result must be a JSONObject or the cast throws ClassCastException; the object itself
        // is not read afterwards.
        onResetSucceeded((JSONObject) result);
    }

    public void onPrepare() {
        LoadingManager.getInstance().show(this.fragment.getActivity());
    }
    public void onResetSucceeded(JSONObject result) {
        Toast.makeText(this.fragment.getActivity(), "\u5BC6\u7801\u91CD\u7F6E\u6210\u529F\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55", Toast.LENGTH_SHORT).show();
        UserManager.getInstance().onPasswordReset(this.account);
        // With a null name this pops every back-stack entry and leaves the whole recovery flow.
        this.fragment.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void onFail(int code, String msg) {
        Toast.makeText(this.fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void onFinish() {
        LoadingManager.getInstance().dismiss(this.fragment.getActivity());
    }
}
