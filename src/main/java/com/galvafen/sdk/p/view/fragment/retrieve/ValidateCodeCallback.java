/*
 * Handles the code-check request. The loading indicator brackets the call and a failure toasts the
 * message. Success swaps the phone-verification page for a new reset-password page in the same
 * container.
 */
package com.galvafen.sdk.p.view.fragment.retrieve;

import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.p.session.LoadingManager;
import com.galvafen.sdk.p.utlis.ResourceUtils;

class ValidateCodeCallback extends SDKCallback {
    final VerifyPhoneNumberFragment fragment;
    ValidateCodeCallback(VerifyPhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    public void onSuccess(Object result) {
        showResetPasswordPage((String) result);
    }

    public void onPrepare() {
        LoadingManager.getInstance().show(fragment.getActivity());
    }
    public void showResetPasswordPage(String result) {
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        // Hiding instead of replacing keeps the phone fragment and its state, so popping the back
        // stack shows it again.
        transaction.hide(fragment);
        transaction.add(ResourceUtils.getId(R.drawable.xy_bkgd_white_radius_half_b_10), new ResetPasswordFragment());
        transaction.addToBackStack(ResetPasswordFragment.class.getName());
        // Unlike commit, this does not throw when the activity has already saved its state, though
        // the transaction can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public void onFail(int code, String msg) {
        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void onFinish() {
        LoadingManager.getInstance().dismiss(fragment.getActivity());
    }
}
