/*
 * Handles the server reply to an account bind request started by AccountFragment. It shows a
 * loading indicator for the duration of the request, and on success marks the shared UserExtend as
 * bound with the returned username, persists that name, issues USER_UPDATED so InfoFragment
 * refreshes, and pops one screen off the back stack.
 */
package com.galvafen.sdk.user.view.fragment.mcenter.mine.info.bind;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.manager.EventObjectManager;
import com.galvafen.sdk.p.entity.UserEntity;
import com.galvafen.sdk.p.session.LoadingManager;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.view.EventKeys;

class AccountBindCallback extends SDKCallback {

    final AccountFragment accountFragment;

    AccountBindCallback(AccountFragment fragment) {
        this.accountFragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // Assumes the success payload is a JSONObject; any other type throws ClassCastException
        // here.
        onBindSuccess((JSONObject) result);
    }

    @Override
    public void onPrepare() {
        LoadingManager.getInstance().show(accountFragment.getActivity());
    }

    public void onBindSuccess(JSONObject result) {

        String username = "";
        // A reply without "username" still counts as success and stores an empty name.
        if (result.containsKey("username")) {
            username = result.getString("username");
        }
        UserEntity.UserExtend userExtend = UserManager.getInstance().getUserExtend();
        // Setting isBind to 1 makes InfoFragment disable the account item on its next refresh.
        userExtend.setIsBind(1);
        userExtend.setUserName(username);
        UserManager.getInstance().saveUsername(username);
        // The event must follow the field updates, because listeners re-read UserManager rather
        // than the payload.
        EventObjectManager.getInstance().issue(EventKeys.USER_UPDATED, userExtend);

        Toast.makeText(accountFragment.getActivity(), "绑定成功!", Toast.LENGTH_SHORT).show();
        // Pops a single entry, returning to the screen that opened AccountFragment.
        accountFragment.getFragmentManager().popBackStack();
    }

    @Override
    public void onFail(int code, String message) {
        Toast.makeText(accountFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        LoadingManager.getInstance().dismiss(accountFragment.getActivity());
    }
}
