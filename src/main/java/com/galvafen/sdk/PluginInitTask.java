package com.galvafen.sdk;

import android.app.Activity;

import com.galvafen.sdk.common.task.Task;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.component.ChannelLoader;
import com.galvafen.sdk.component.ComponentHelper;
import com.galvafen.sdk.component.GameDataSDK;

/**
 * A startup task that initializes GameDataSDK and loads the channel for the activity. It
 * initializes that channel only when the load produced one, then initializes the components.
 * CoreInnerSDK.init schedules it after the device task.
 */
final class PluginInitTask extends Task {
    final Activity activity;

    PluginInitTask(String name, boolean isInUiThread, Activity activity) {
        super(name, isInUiThread);
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUtils.d("call PluginTask start");
        GameDataSDK.getInstance().init();
        ChannelLoader.getInstance().loadChannel(activity);
        // A failed or empty load leaves no channel, so channel init is skipped but component init
        // still runs.
        if (ChannelLoader.getChannel() != null) {
            ChannelLoader.getChannel().init();
        }
        ComponentHelper.getInstance().initComponents();
        LogUtils.d("call PluginTask end");
    }
}
