/*
 * Handles the reply to the account-status query made by the forgot-password screen. It writes the
 * account name into the host activity's intent and hides the query screen. It then adds either the
 * phone verification screen, when the reply has a mobile number, or the contact-support screen,
 * and puts that on the back stack. Those later screens read their data back from the intent. A
 * loading indicator covers the request and failures are toasted.
 */
package com.galvafen.sdk.p.view.fragment.retrieve;

import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.qld.cfxy.galvafen.R;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.utils.StringUtils;
import com.galvafen.sdk.p.session.LoadingManager;
import com.galvafen.sdk.p.utlis.ResourceUtils;

class AccountStatusCallback extends SDKCallback {
    final String accountName;
    final ForgetPasswordFragment fragment;

    AccountStatusCallback(ForgetPasswordFragment fragment, String accountName) {
        this.fragment = fragment;
        this.accountName = accountName;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to JSONObject; any other type throws ClassCastException here.
        onAccountStatus((JSONObject) result);
    }

    @Override
    public void onPrepare() {
        LoadingManager.getInstance().show(fragment.getActivity());
    }

    public void onAccountStatus(JSONObject data) {
        String maskedPhone = data.getString("mobile");
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();

        // The intent extras act as shared state for the retrieve flow. ContactCustomerFragment,
        // VerifyPhoneNumberFragment and ResetPasswordFragment all read the account name from here.
        fragment.getActivity().getIntent().putExtra(FindAccountKeys.EXTRA_ACCOUNT_NAME, accountName);

        // The screen is hidden, not removed, so the query screen and its typed account come back
        // when the added screen is popped.
        transaction.hide(fragment);

        // An empty "mobile" value means no phone is bound, so the user is sent to customer
        // support.
        if (StringUtils.isEmpty(maskedPhone)) {
            transaction.add(ResourceUtils.getId(R.drawable.xy_bkgd_white_radius_half_b_10), new ContactCustomerFragment());
            transaction.addToBackStack(ContactCustomerFragment.class.getName());
        } else {
            // The phone number is stored only on this branch; VerifyPhoneNumberFragment shows it.
            fragment.getActivity().getIntent().putExtra(FindAccountKeys.EXTRA_PHONE_NUMBER, maskedPhone);
            transaction.add(ResourceUtils.getId(R.drawable.xy_bkgd_white_radius_half_b_10), new VerifyPhoneNumberFragment());
            // Each back stack entry is named after the added class; popping it shows the hidden
            // query screen again.
            transaction.addToBackStack(VerifyPhoneNumberFragment.class.getName());
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onFail(int errorCode, String errorMessage) {
        Toast.makeText(fragment.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        LoadingManager.getInstance().dismiss(fragment.getActivity());
    }
}
