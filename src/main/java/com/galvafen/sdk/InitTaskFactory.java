/*
 * Builds the named steps of SDK start-up as Task objects. Each passes a name and a boolean to
 * Task, and the steps share state through the CoreInnerSDK singleton. The remote-setting step
 * blocks until both the settings request and the update check count down one shared latch, so a
 * step run after it sees whichever setting was stored. The init-result step then reads that
 * setting to show the privacy policy and age tip. It reports INIT_SUCCESS or INIT_FAIL to the game
 * according to whether a channel was loaded.
 */
package com.galvafen.sdk;

import android.app.Activity;

import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.manager.ActivityStack;
import com.galvafen.sdk.common.task.Task;
import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.component.ChannelLoader;
import com.galvafen.sdk.entity.VariableSetting;
import com.galvafen.sdk.manager.AgeTipWindow;
import com.galvafen.sdk.manager.PrivacyPolicyHelper;
import com.galvafen.sdk.manager.UpdateManager;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.concurrent.CountDownLatch;

/**
 * SDK 初始化的任务：根任务读取游戏配置；之后拉取服务器配置（并检查更新）、跟踪 activity、加载渠道（主线程按序执行）；
 * 拿到服务器配置后把初始化结果交给游戏。
 */
final class InitTaskFactory {

    static Task createDeviceTask() {
        return new Task("device", false) {
            @Override
            public void run() {
                // Reads the context stored on CoreInnerSDK, so init must have stored one before
                // this step runs.
                DeviceUtils.init(CoreInnerSDK.getInstance().getContext());
            }
        };
    }

    /**
     * 拉取服务器配置并检查更新，等到两个应答后结束；失败时保留默认配置。
     */
    static Task createRemoteSettingTask() {
        return new Task("remote_setting", false) {
            @Override
            public void run() {
                // Count of two: this request's onFinish releases one, and checkUpdate, which is
                // given the same latch, is expected to release the other. await returns only after
                // both.
                final CountDownLatch latch = new CountDownLatch(2);
                HttpUtils.getInstance().httpPost(Constant.SDK.URL.REMOTE_SETTING, new ParamMap(), new SDKCallback<VariableSetting>() {
                    @Override
                    public void onSuccess(VariableSetting setting) {
                        CoreInnerSDK.getInstance().setRemoteSetting(setting);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtils.e("remote setting failed: " + msg);
                    }

                    @Override
                    public void onFinish() {
                        // onFinish counts down after success and failure alike, so a failed
                        // request still lets await return.
                        latch.countDown();
                    }
                });
                UpdateManager.getInstance().checkUpdate(latch);
                try {
                    // Must not run on the main thread. SDKCallback methods arrive there, so
                    // waiting on that thread would keep onFinish from ever counting down.
                    latch.await();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early, and the step then finishes even if the
                    // request or update check has not completed.
                    LogUtils.e(e);
                }
            }
        };
    }

    static Task createActivityStackTask(final Activity activity) {
        return new Task("activity_stack", true) {
            @Override
            public void run() {
                // Registers the activity with ActivityStack so that exit can finish it together
                // with the activities created after it.
                ActivityStack.track(activity);
            }
        };
    }

    static Task createPluginTask(final Activity activity) {
        return new PluginInitTask("plugin", true, activity);
    }

    /**
     * 渠道已加载、服务器配置已到：未同意过的隐私政策地址先展示，配置了适龄等级时在游戏上显示适龄提示图标，然后回调初始化结果。
     */
    static Task createInitResultTask(final Activity activity) {
        return new Task("init_result", true) {
            @Override
            public void run() {
                // The privacy step runs before the age tip and before the game hears the init
                // result.
                PrivacyPolicyHelper.showPrivacyPolicyUrl(activity, CoreInnerSDK.getInstance().getRemoteSetting());
                // Read after the privacy step. This is the server's setting if the request
                // succeeded, otherwise whatever was stored before.
                VariableSetting setting = CoreInnerSDK.getInstance().getRemoteSetting();
                // A level of 0 or below shows no age tip. Any positive level attaches the window
                // to this activity first and then shows the icon with the server's tip text.
                if (setting.getAgeLevel() > 0) {
                    AgeTipWindow.getInstance().attach(activity);
                    AgeTipWindow.getInstance().showAgeIcon(setting.getAgeLevel(), setting.getAgeTip());
                }
                // The result depends only on whether a channel was loaded. A failed remote setting
                // request still reports INIT_SUCCESS when a channel exists.
                if (ChannelLoader.getChannel() == null) {
                    CoreInnerSDK.getInstance().onResult(Constant.Code.INIT_FAIL, "init fail");
                } else {
                    CoreInnerSDK.getInstance().onResult(Constant.Code.INIT_SUCCESS, "init success");
                }
            }
        };
    }
}
