/*
 * Callback for the SMS code request. A loading indicator is shown for the fragment's activity in
 * onPrepare and dismissed in onFinish. Success starts the fragment's resend countdown, and failure
 * shows the server message in a toast.
 */
package com.galvafen.sdk.presentation.view.fragment.login;

import android.widget.Toast;

import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.p.session.LoadingManager;

class SendCodeCallback extends SDKCallback {
    final LoginFragment fragment;

    SendCodeCallback(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public void onSuccess(Object o) {
        onCodeSent((String) o);
    }

    @Override
    public void onPrepare() {
        LoadingManager.getInstance().show(fragment.getActivity());
    }

    /**
     * The result string is ignored; only the fact of success matters.
     */
    public void onCodeSent(String result){
        fragment.startCountdown();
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
