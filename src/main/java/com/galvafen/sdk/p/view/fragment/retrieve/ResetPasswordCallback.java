package com.galvafen.sdk.p.view.fragment.retrieve;

import android.widget.Toast;

import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.p.session.LoadingManager;
import com.galvafen.sdk.p.session.UserManager;

import org.json.JSONObject;

/**
 * Handles the reset request for one account. The loading dialog is shown in onPrepare and
 * dismissed in onFinish.
 */
class ResetPasswordCallback extends SDKCallback {
    final ResetPasswordFragment fragment;
    final String account;
    ResetPasswordCallback(ResetPasswordFragment resetPasswordFragment, String s) {
        this.fragment = resetPasswordFragment;
        this.account = s;
    }

    public void onSuccess(Object obj) {
        // The cast assumes the success payload is a JSONObject. Any other type throws
        // ClassCastException.
        onResetSucceeded((JSONObject) obj);
    }

    public void onPrepare() {
        LoadingManager.getInstance().show(this.fragment.getActivity());
    }
    public void onResetSucceeded(JSONObject jsonobject) {
        Toast.makeText(this.fragment.getActivity(), "\u5BC6\u7801\u91CD\u7F6E\u6210\u529F\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55", Toast.LENGTH_SHORT).show();
        UserManager.getInstance().onPasswordReset(this.account);
        // Flag 1 is POP_BACK_STACK_INCLUSIVE. With a null name it pops every back-stack entry and
        // leaves the whole recovery flow.
        this.fragment.getFragmentManager().popBackStack(null, 1);
    }

    public void onFail(int i, String s) {
        Toast.makeText(this.fragment.getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    public void onFinish() {
        LoadingManager.getInstance().dismiss(this.fragment.getActivity());
    }
}
