package com.galvafen.sdk.p.view.fragment.retrieve;

import android.os.CountDownTimer;

import com.galvafen.sdk.common.utils.AndroidUiExecutorUtils;

/**
 * Resend countdown. As in CountDownTimer, l is the total and l1 the tick interval, both in
 * milliseconds.
 */
class SmsCountDownTimer extends CountDownTimer {
    final VerifyPhoneNumberFragment fragment;
    SmsCountDownTimer(VerifyPhoneNumberFragment verifyphonenumberfragment, long l, long l1) {
        super(l, l1);
        this.fragment = verifyphonenumberfragment;
    }

    public void onTick(long l) {
        AndroidUiExecutorUtils.execute(new TickRunnable(this, l));
    }

    public void onFinish() {
        AndroidUiExecutorUtils.execute(new FinishRunnable(this));
    }
}
