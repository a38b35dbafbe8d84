/*
 * Handles the registration request. It shows the loading indicator on prepare and tells the
 * fragment to show success when a result arrives. On failure it toasts the server's message, and
 * it dismisses the indicator when the request finishes.
 */
package com.galvafen.sdk.p.view.fragment.register;

import android.widget.Toast;

import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.p.session.LoadingManager;

class RegisterCallback extends SDKCallback {
    final RegisterFragment fragment;

    RegisterCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is expected to be a String; any other type throws ClassCastException here.
        onResult((String) result);
    }

    @Override
    public void onPrepare() {
        LoadingManager.getInstance().show(fragment.getActivity());
    }

    public void onResult(String data) {
        fragment.showSuccess();

    }

    @Override
    public void onFail(int errorCode, String errorMessage) {
        // The server's message is shown as is, with no local mapping by error code.
        Toast.makeText(fragment.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        LoadingManager.getInstance().dismiss(fragment.getActivity());
    }
}
