/*
 * Restores the send-code button once the SMS countdown ends. It reaches the button through the
 * timer's fragment reference, and setPressed(false) undoes the pressed look that TickRunnable sets
 * on every tick.
 */
package com.galvafen.sdk.p.view.fragment.retrieve;

class FinishRunnable implements Runnable {
    final SmsCountDownTimer timer;
    FinishRunnable(SmsCountDownTimer timer) {
        this.timer = timer;
    }

    public void run() {
        timer.fragment.sendCodeButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
        timer.fragment.sendCodeButton.setPressed(false);
        timer.fragment.sendCodeButton.setEnabled(true);
        timer.fragment.sendCodeButton.setClickable(true);
    }
}
