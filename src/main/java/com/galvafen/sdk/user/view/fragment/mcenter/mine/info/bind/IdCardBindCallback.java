/*
 * Handles the server reply to a real-name and ID card submission from IdCardFragment. The reply's
 * age_scope decides whether the result counts: 0 ends with a failure toast and no changes, while
 * any other value stores the returned fcm and id_card in the shared UserExtend, issues
 * USER_UPDATED and pops back to the InfoFragment entry. Values 1 to 4 also report a code to
 * CoreInnerSDK first.
 */
package com.galvafen.sdk.user.view.fragment.mcenter.mine.info.bind;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.manager.EventObjectManager;
import com.galvafen.sdk.p.entity.UserEntity;
import com.galvafen.sdk.p.session.LoadingManager;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.view.EventKeys;
import com.galvafen.sdk.user.view.fragment.mcenter.mine.info.InfoFragment;

class IdCardBindCallback extends SDKCallback {

    final IdCardFragment idCardFragment;

    IdCardBindCallback(IdCardFragment fragment) {
        this.idCardFragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        onIdCardResult((JSONObject) result);
    }

    @Override
    public void onPrepare() {
        LoadingManager.getInstance().show(idCardFragment.getActivity());
    }

    public void onIdCardResult(JSONObject result) {

        // getIntValue returns 0 when the key is missing, so a reply without age_scope is handled
        // like a failed check.
        switch (result.getIntValue("age_scope")) {
            // Returns before the success toast, so neither the user data nor the back stack
            // change.
            case 0:
                Toast.makeText(idCardFragment.getActivity(), "认证失败请重新认证", Toast.LENGTH_SHORT)
                        .show();
                return;
            // Cases 1 to 4 each report a distinct code to CoreInnerSDK and then fall through to
            // the shared success path.
            case 1:
                CoreInnerSDK.getInstance().onResult(1000051, "user juvenile");
                break;
            case 2:
                CoreInnerSDK.getInstance().onResult(1000052, "user teenagers");
                break;
            case 3:
                CoreInnerSDK.getInstance().onResult(1000053, "user teenagers");
                break;
            case 4:
                CoreInnerSDK.getInstance().onResult(1000054, "user teenagers");
                break;
            // Any other value skips the report but is still treated as success.
            default:
                break;
        }

        Toast.makeText(idCardFragment.getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();

        UserEntity.UserExtend userExtend = UserManager.getInstance().getUserExtend();
        // Both fields are copied from the reply, so a missing fcm becomes 0 and a missing id_card
        // becomes null.
        userExtend.setFcm(result.getIntValue("fcm"));
        userExtend.setIdCard(result.getString("id_card"));
        EventObjectManager.getInstance().issue(EventKeys.USER_UPDATED, userExtend);

        // With flags 0 this pops every entry above the one named after InfoFragment while keeping
        // that entry, so a VerifyPhoneFragment opened before this screen is removed too.
        idCardFragment.getFragmentManager().popBackStack(
                InfoFragment.class.getName(), 0);
    }

    @Override
    public void onFail(int code, String message) {
        Toast.makeText(idCardFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        LoadingManager.getInstance().dismiss(idCardFragment.getActivity());
    }
}
