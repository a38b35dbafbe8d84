/*
 * Handles the server reply to a phone bind request from PhoneFragment. On success it stores the
 * number kept from the request, formatted by secretPhoneFormat, in the shared UserExtend, issues
 * USER_UPDATED so InfoFragment shows it, and pops back to the InfoFragment entry; the reply body
 * itself is not read.
 */
package com.galvafen.sdk.user.view.fragment.mcenter.mine.info.bind;

import android.widget.Toast;

import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.manager.EventObjectManager;
import com.galvafen.sdk.common.utils.DataFormatUtils;
import com.galvafen.sdk.p.entity.UserEntity;
import com.galvafen.sdk.p.session.LoadingManager;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.view.EventKeys;
import com.galvafen.sdk.user.view.fragment.mcenter.mine.info.InfoFragment;

class PhoneBindCallback extends SDKCallback {

    final PhoneFragment phoneFragment;

    /**
     * Kept because the success reply is ignored and this request value is the only source of the
     * new number.
     */
    final String phoneNumber;

    PhoneBindCallback(PhoneFragment fragment, String phone) {
        this.phoneFragment = fragment;
        this.phoneNumber = phone;
    }


    @Override
    public void onPrepare() {
        LoadingManager.getInstance().show(phoneFragment.getActivity());
    }

    @Override
    public void onSuccess(Object result) {
        UserEntity.UserExtend userExtend = UserManager.getInstance().getUserExtend();
        // The formatted value is what InfoFragment later displays as the bound phone.
        userExtend.setAuthPhone(DataFormatUtils.secretPhoneFormat(phoneNumber));
        EventObjectManager.getInstance().issue(EventKeys.USER_UPDATED, userExtend);

        Toast.makeText(phoneFragment.getActivity(), "绑定成功！", Toast.LENGTH_SHORT)
                .show();

        // Pops to the InfoFragment entry, removing any verification screen opened before
        // PhoneFragment.
        phoneFragment.getFragmentManager().popBackStack(
                InfoFragment.class.getName(), 0);
    }

    @Override
    public void onFail(int code, String message) {
        Toast.makeText(phoneFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        LoadingManager.getInstance().dismiss(phoneFragment.getActivity());
    }
}
