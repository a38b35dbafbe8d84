package com.galvafen.sdk;

import android.os.Handler;
import android.os.Message;

import com.galvafen.sdk.common.utils.GalvaFenResourceUtils;

/**
 * Runs the splash image sequence as three messages on the splash activity's handler. Message 1
 * fades out the flash image and schedules 2 after the fade. Message 2 shows and fades in the
 * health advice, then schedules 3. Message 3 gives the latch its display count.
 */
class SplashHandler extends Handler {
    final GalvaFenSplashActivity activity;

    SplashHandler(GalvaFenSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.fadeView(1, 0);
            activity.handler.sendEmptyMessageDelayed(2, activity.animDuration);
        } else if (msg.what == 2) {
            int adviceResId = GalvaFenResourceUtils.getDrawable(activity, activity.healthAdviceResName);
            activity.splashView.setBackgroundResource(adviceResId);
            activity.fadeView(0, 1);
            activity.handler.sendEmptyMessageDelayed(3, activity.healthAdviceDelay);
        } else if (msg.what == 3) {
            activity.startLatch.countDown();
        }
    }
}
