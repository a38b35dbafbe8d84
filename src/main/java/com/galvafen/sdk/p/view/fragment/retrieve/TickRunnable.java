/*
 * Shows the remaining seconds on the send-code button and keeps it looking pressed until
 * FinishRunnable resets it.
 */
package com.galvafen.sdk.p.view.fragment.retrieve;

class TickRunnable implements Runnable {
    final SmsCountDownTimer timer;
    TickRunnable(SmsCountDownTimer timer, long millisUntilFinished) {
        this.timer = timer;
        this.millisUntilFinished = millisUntilFinished;
    }
    private final long millisUntilFinished;

    public void run() {
        timer.fragment.sendCodeButton.setPressed(true);
        // Integer division truncates, so 59500 ms shows as 59.
        timer.fragment.sendCodeButton.setText(String.format("%ds\u540E\u91CD\u65B0\u53D1\u9001", millisUntilFinished / 1000L));
    }
}
