/*
 * Counts down on PhoneFragment's send-code button with whole seconds, so 30,500 ms shows as "30s".
 * On finish it restores the label and makes the button enabled, clickable and unpressed again.
 */
package com.galvafen.sdk.user.view.fragment.mcenter.mine.info.bind;

import android.os.CountDownTimer;

/**
 * 绑定手机页的验证码按钮倒计时，结束后恢复按钮。
 */
class CodeCountDownTimer extends CountDownTimer {
    final PhoneFragment fragment;

    CodeCountDownTimer(PhoneFragment phoneFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = phoneFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.sendCodeButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        fragment.sendCodeButton.setText("获取验证码");
        fragment.sendCodeButton.setEnabled(true);
        fragment.sendCodeButton.setClickable(true);
        fragment.sendCodeButton.setPressed(false);
    }
}
