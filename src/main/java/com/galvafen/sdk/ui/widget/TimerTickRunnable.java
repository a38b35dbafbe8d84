/*
 * Runs one countdown tick on the pool thread: it rebuilds the texts from the current downTime,
 * posts a redraw, then decrements, stopping at zero.
 */
package com.galvafen.sdk.ui.widget;

class TimerTickRunnable implements Runnable {
    final DownTimerTextView timerView;
    TimerTickRunnable(DownTimerTextView timerView) {
        this.timerView = timerView;
    }

    public void run() {
        timerView.updateTimeText();
        timerView.postInvalidate();
        if (timerView.downTime > 0L)
            --timerView.downTime;
    }
}
