/*
 * Handles the reply to a verification code request from PhoneFragment: it shows the loading
 * indicator for the request's duration and starts the fragment's countdown only when the send
 * succeeds.
 */
package com.galvafen.sdk.user.view.fragment.mcenter.mine.info.bind;

import android.widget.Toast;

import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.p.session.LoadingManager;

class SendCodeCallback extends SDKCallback {

    final PhoneFragment phoneFragment;

    SendCodeCallback(PhoneFragment fragment) {
        this.phoneFragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // Casts the payload to String even though onCodeSent() does not use it.
        onCodeSent((String) result);
    }

    @Override
    public void onPrepare() {
        LoadingManager.getInstance().show(phoneFragment.getActivity());
    }

    public void onCodeSent(String result) {
        phoneFragment.startCountdown();
    }

    @Override
    public void onFail(int code, String message) {
        // On failure only the message is shown; the countdown is not started, so the send button
        // stays usable.
        Toast.makeText(phoneFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        LoadingManager.getInstance().dismiss(phoneFragment.getActivity());
    }

}
