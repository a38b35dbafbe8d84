/*
 * Handles the send-code request for the phone-verification page. The loading indicator brackets
 * the request through onPrepare and onFinish, and only onCodeSent starts the resend countdown, so
 * a failure merely toasts the message.
 */
package com.galvafen.sdk.p.view.fragment.retrieve;

import android.widget.Toast;

import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.p.session.LoadingManager;

class SendSmsCallback extends SDKCallback {
    final VerifyPhoneNumberFragment fragment;
    SendSmsCallback(VerifyPhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    public void onSuccess(Object result) {
        // The result is cast to String and then ignored.
        onCodeSent((String) result);
    }

    public void onPrepare() {
        LoadingManager.getInstance().show(this.fragment.getActivity());
    }

    public void onCodeSent(String result) {
        this.fragment.startCountdown();
    }

    public void onFail(int code, String msg) {
        Toast.makeText(this.fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void onFinish() {
        LoadingManager.getInstance().dismiss(this.fragment.getActivity());
    }
}
