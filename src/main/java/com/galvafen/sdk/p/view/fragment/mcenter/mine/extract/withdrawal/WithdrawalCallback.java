/*
 * Handles the withdrawal reply, whose data is the new balance. On success it writes that balance
 * into the cached user extension and broadcasts it as USER_EXTEND_CHANGED. It then issues
 * WITHDRAWAL_CHANGED with no payload, shows a toast and presses back. On failure it only toasts
 * the server message and the page stays open.
 */
package com.galvafen.sdk.p.view.fragment.mcenter.mine.extract.withdrawal;

import android.widget.Toast;

import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.manager.EventObjectManager;
import com.galvafen.sdk.p.entity.UserEntity;
import com.galvafen.sdk.p.session.UserManager;
import com.galvafen.sdk.p.view.EventKeys;

/**
 * 提现申请：成功时服务器返回新的余额，通知余额与提现记录更新，回到余额页；失败时提示服务器的信息。
 */
class WithdrawalCallback extends SDKCallback<Double> {
    final WithdrawalKindFragment fragment;

    WithdrawalCallback(WithdrawalKindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Double balance) {
        UserEntity.UserExtend2 userExtend = UserManager.getInstance().getUserExtend2();
        // The cached object is updated before the events go out, so any listener that reads it
        // sees the new balance.
        userExtend.setTotalBalance(balance);
        EventObjectManager.getInstance().issue(EventKeys.USER_EXTEND_CHANGED, userExtend);
        EventObjectManager.getInstance().issue(EventKeys.WITHDRAWAL_CHANGED, null);
        Toast.makeText(fragment.getActivity(), "提现申请已提交", Toast.LENGTH_SHORT).show();
        fragment.getActivity().onBackPressed();
    }

    @Override
    public void onFail(int code, String msg) {
        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
