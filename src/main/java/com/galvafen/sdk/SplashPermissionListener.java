package com.galvafen.sdk;

import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.manager.PermissionRequester;

/**
 * Permission-flow completion for the splash. It initializes DeviceUtils, then gives the latch its
 * second count.
 */
class SplashPermissionListener implements PermissionRequester.PermissionCallback {
    final GalvaFenSplashActivity activity;

    SplashPermissionListener(GalvaFenSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        DeviceUtils.init(activity);
        activity.startLatch.countDown();
    }
}
