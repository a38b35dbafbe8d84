/*
 * Counts down on LoginFragment's send-code button, showing the whole seconds left on each tick.
 * Integer division truncates, so 59,800 ms shows as "59s". On finish it restores the label and
 * re-enables the button.
 */
package com.galvafen.sdk.presentation.view.fragment.login;

import android.os.CountDownTimer;

/**
 * 验证码按钮倒计时，结束后恢复按钮。
 */
class CodeCountDownTimer extends CountDownTimer {
    final LoginFragment fragment;

    CodeCountDownTimer(LoginFragment loginFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = loginFragment;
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
