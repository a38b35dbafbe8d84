/*
 * Drives the resend countdown by wrapping each CountDownTimer tick, and the final finish, in a
 * Runnable handed to AndroidUiExecutorUtils. Both runnables reach the button through the fragment
 * field.
 */
package com.galvafen.sdk.p.view.fragment.retrieve;

import android.os.CountDownTimer;

import com.galvafen.sdk.common.utils.AndroidUiExecutorUtils;

/**
 * Resend countdown.
 */
class SmsCountDownTimer extends CountDownTimer {
    final VerifyPhoneNumberFragment fragment;
    SmsCountDownTimer(VerifyPhoneNumberFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    public void onTick(long millisUntilFinished) {
        AndroidUiExecutorUtils.execute(new TickRunnable(this, millisUntilFinished));
    }

    public void onFinish() {
        AndroidUiExecutorUtils.execute(new FinishRunnable(this));
    }
}
