/*
 * Keeps the SDK's shared session state in one lazily created instance: the application, the game
 * activity, the result callback, the logged-in user and the remote setting. init checks its
 * arguments and skips a repeat call for the same live activity. It then stores the activity and
 * callback, and hands a graph of startup tasks to AlphaManager. Most other methods forward to the
 * loaded channel, ActivityLifeCycleManager, ServerManager or ActivityStack. Results reach the game
 * through onResult, which needs the callback holder that only init creates.
 */
package com.galvafen.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galvafen.sdk.adatper.SDKAdapter;
import com.galvafen.sdk.b.CallbackHolder;
import com.galvafen.sdk.common.encryption.Base64;
import com.galvafen.sdk.common.manager.ActivityStack;
import com.galvafen.sdk.common.manager.EventObjectManager;
import com.galvafen.sdk.common.task.AlphaManager;
import com.galvafen.sdk.common.task.Project;
import com.galvafen.sdk.common.task.Task;
import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.common.utils.GeneralUtils;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.component.ChannelLoader;
import com.galvafen.sdk.component.GameDataSDK;
import com.galvafen.sdk.entity.VariableSetting;
import com.galvafen.sdk.entity.GalvaFenUserModel;
import com.galvafen.sdk.i.ICoreSDK;
import com.galvafen.sdk.i.ISDK;
import com.galvafen.sdk.i.IGalvaFenSDKCallBack;
import com.galvafen.sdk.i.IGalvaFenTokenListener;
import com.galvafen.sdk.manager.ActivityLifeCycleManager;
import com.galvafen.sdk.manager.ServerManager;

import java.lang.ref.WeakReference;

public class CoreInnerSDK extends SDKAdapter implements ICoreSDK, ISDK {
    /**
     * Created on first call to getInstance and kept for the life of the process.
     */
    private static CoreInnerSDK mCoreInnerSDK = null;
    private CallbackHolder mXYCallbackHolder;
    private GalvaFenUserModel mGalvaFenUser;
    private Application mApplication;
    /**
     * A weak reference does not keep the activity alive, so it can clear once the activity is
     * collected. getContext checks for that case.
     */
    private WeakReference<Activity> wrActivity = null;
    /**
     * Holds the default from the constructor until setRemoteSetting replaces it.
     */
    VariableSetting remoteSetting;


    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both passed the outer check from each creating one.
     */
    public static CoreInnerSDK getInstance() {
        if (mCoreInnerSDK == null) {
            synchronized (CoreInnerSDK.class) {
                if (mCoreInnerSDK == null) {
                    mCoreInnerSDK = new CoreInnerSDK();
                }
            }
        }
        return mCoreInnerSDK;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setApplication(Application application) {
        this.mApplication = application;
    }

    @Override
    public String getClientInfo() {
        // Builds a JSON object from the version code, session id, package id and a fixed os_flag
        // of 1. It serializes the object, then Base64-encodes the string's bytes in the platform
        // default charset.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("version_code", DeviceUtils.getAppVersionCode());
        jsonObject.put("session_id", GeneralUtils.getSessionId());
        jsonObject.put("package_id", DeviceUtils.packageId());
        jsonObject.put("os_flag", 1);
        return Base64.encode(jsonObject.toJSONString().getBytes());
    }

    public Activity getContext() {
        // If init never ran or the activity was collected, this logs the current stack and ends
        // the process with exit code 0 instead of returning null.
        if (wrActivity == null || wrActivity.get() == null) {
            LogUtils.e("The main activity was destroyed!");
            LogUtils.e("xy log out :" + Log.getStackTraceString(new Throwable()));
            System.exit(0);
        }
        return wrActivity.get();
    }

    @Override
    public int getCurrFlag() {
        return DeviceUtils.packageId();
    }

    public VariableSetting getRemoteSetting() {
        return remoteSetting;
    }

    public void setRemoteSetting(VariableSetting remoteSetting) {
        this.remoteSetting = remoteSetting;
    }

    public GalvaFenUserModel getUser() {
        return mGalvaFenUser;
    }

    public void setUser(GalvaFenUserModel galvaFenUserModel) {
        this.mGalvaFenUser = galvaFenUserModel;
        // Publishes the user as a JSON string to whatever EventObjectManager has registered under
        // IGalvaFenTokenListener, each time a user is set.
        EventObjectManager.getInstance().issue(IGalvaFenTokenListener.class, JSONObject.toJSONString(mGalvaFenUser));
    }

    @Override
    public boolean hasAccountCenter() {
        // This and the other two capability checks ask the channel loaded by PluginInitTask
        // whether it supports the named method.
        return ChannelLoader.getChannel().isSupportMethod("showAccountCenter");
    }

    @Override
    public boolean hasSwitchLogin() {
        return ChannelLoader.getChannel().isSupportMethod("switchLogin");
    }

    @Override
    public boolean hasLogout() {
        return ChannelLoader.getChannel().isSupportMethod("logout");
    }

    public CoreInnerSDK() {
        remoteSetting = VariableSetting.defaultSetting();//设置初始化remoteSetting，防止报空指针

    }

    @Override
    public void requestAvailableServer() {
        // With no logged-in user, this reports code 1000025 through the callback and returns
        // before tagging or contacting ServerManager.
        if (mGalvaFenUser == null) {
            onResult(1000025, "请先登录");
            return;
        }
        GameDataSDK.getInstance().addTag(3000, true);
        ServerManager.getInstance().requestAvailableServer();
    }

    @Override
    public void init(Activity activity, IGalvaFenSDKCallBack callBack) {

        // Tag 1050 is added before the argument checks, so it is recorded even when init throws.
        GameDataSDK.getInstance().addTag(1050, true);

        if (callBack == null) {
            throw new NullPointerException("The IGalvaFenSDKCallBack can not be null!");
        }
        if (activity == null) {
            throw new NullPointerException("The Activity can't be null!");
        }


        // Only the same, still-live activity counts as a repeat. A different activity, or one
        // already collected, replaces the callback holder and runs every startup task again.
        if (wrActivity != null && wrActivity.get() != null && wrActivity.get() == activity) {
            LogUtils.e("SDK已经初始化，请勿重复初始化");
            return;
        }

        wrActivity = new WeakReference<Activity>(activity);
        // onResult depends on this holder, so it must be set before any task can report a result.
        mXYCallbackHolder = new CallbackHolder(callBack);
        ActivityLifeCycleManager.getInstance().init(activity);
        GameDataSDK.getInstance().addTag(1051);
        // PluginInitTask calls GameDataSDK init again, so it runs twice per successful init.
        GameDataSDK.getInstance().init();
        Task deviceTask = InitTaskFactory.createDeviceTask();
        Task activityStackTask = InitTaskFactory.createActivityStackTask(activity);
        Task remoteSettingTask = InitTaskFactory.createRemoteSettingTask();
        Task initResultTask = InitTaskFactory.createInitResultTask(activity);
        Task pluginTask = InitTaskFactory.createPluginTask(activity);

        // The device task runs first; the init-result task waits for the remote-setting task.
        Project project = new Project.Builder()
                .add(deviceTask)
                .add(remoteSettingTask)
                .after(deviceTask)
                .add(activityStackTask)
                .after(deviceTask)
                .add(pluginTask)
                .after(deviceTask)
                .add(initResultTask)
                .after(remoteSettingTask)
                .create();
        // Adding the project only registers the graph. start is what runs it.
        AlphaManager.getInstance(activity).addProject(project);
        AlphaManager.getInstance(activity).start();
    }

    /**
     * Must follow init, since the callback holder is null until then.
     */
    public void onResult(int code, String msg) {
        mXYCallbackHolder.onResult(code, msg);
    }

    @Override
    public void killProcess() {
        ActivityStack.exit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must forward its own onActivityResult and onNewIntent here for
        // ActivityLifeCycleManager to see them.
        ActivityLifeCycleManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ActivityLifeCycleManager.getInstance().onNewIntent(intent);
    }


}
