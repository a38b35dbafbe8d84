package com.galvafen.sdk;

/**
 * Blocks on the splash latch off the UI thread. On interrupt it still proceeds to
 * enterMainActivity.
 */
class SplashLatchWaiter implements Runnable {
    final GalvaFenSplashActivity activity;

    SplashLatchWaiter(GalvaFenSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.startLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.enterMainActivity();
    }
}
