/*
 * Shows a splash screen while two independent paths run, and opens the game's main activity once
 * both finish. One path uses SplashHandler messages to show an optional flash image, fade it out,
 * then fade in a health-advice image. The other shows the privacy policy or asks for the
 * phone-state permission. Each path counts down startLatch once. A SplashLatchWaiter thread waits
 * on the latch and then calls enterMainActivity, which hands MainActivityStarter to the UI
 * executor.
 */
package com.galvafen.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.galvafen.sdk.common.autosize.AutoSize;
import com.galvafen.sdk.common.utils.AndroidUiExecutorUtils;
import com.galvafen.sdk.common.utils.DensityUtils;
import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.common.utils.GalvaFenResourceUtils;
import com.galvafen.sdk.manager.PermissionRequester;
import com.galvafen.sdk.manager.PrivacyPolicyHelper;

import java.util.concurrent.CountDownLatch;

public class GalvaFenSplashActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private final String flashScreenResName = "xy_splash_flash_screen";
    final String healthAdviceResName = "xy_splash_health_advice";
    final String mainActivityNameKey = "XY_GAME_MAIN_ACTIVITY_NAME";
    /**
     * In milliseconds: the flash image stays 1500, the advice image 1500, and each fade lasts 300.
     * The package-private ones are read by SplashHandler.
     */
    private final int flashDelay = 1500;
    final int healthAdviceDelay = 1500;
    final int animDuration = 300;

    View splashView;
    /**
     * Needs exactly two counts. One comes from SplashHandler message 3. The other comes from
     * SplashPermissionListener.onComplete or a non-OK onActivityResult.
     */
    CountDownLatch startLatch = new CountDownLatch(2);
    /**
     * Created during construction, so it binds to the looper of the thread that builds the
     * activity.
     */
    Handler handler = new SplashHandler(this);
    private String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};

    PermissionRequester.PermissionCallback permissionCallback = new SplashPermissionListener(this);


    private boolean hasDrawable(int resId) {
        try {
            // A lookup failure such as a missing or zero id throws, and that yields false.
            return getResources().getDrawable(resId) != null;
        } catch (Exception e) {
            return false;
        }
    }

    private View createSplashView() {
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }


    public void fadeView(int start, int end) {
        // The int arguments widen to the float alphas, so (1, 0) fades out and (0, 1) fades in.
        // setFillAfter keeps the final alpha, so a faded-out view stays hidden until the next
        // fade-in.
        AlphaAnimation animation = new AlphaAnimation(start, end);
        animation.setFillAfter(true);
        animation.setDuration(animDuration);
        splashView.startAnimation(animation);
    }

    final void enterMainActivity() {
        // Usually reached from the waiter thread, so the start is handed to the UI executor rather
        // than done here.
        AndroidUiExecutorUtils.execute(new MainActivityStarter(this));
    }

    public void requestPermissionWithTip(String msg) {
        PermissionRequester.getInstance().requestPermissions(this, permissions, msg, permissionCallback);
    }

    public void logDebug(String msg) {
        Log.d("galvafen_log", msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. Any OK result asks for permissions again with no tip. Any
        // other result initializes DeviceUtils, clears the permission marks and counts down the
        // latch, so the splash goes on without the permission.
        if (resultCode == Activity.RESULT_OK) {
            requestPermissionWithTip(null);
        } else {
            DeviceUtils.init(this);
            PermissionRequester.getInstance().resetPermissionMarks(this, permissions);
            startLatch.countDown();
        }
    }

    protected void setImmersiveMode() {

        try {
            // On API 12 to 18 the navigation and status bars are hidden. From API 19 the sticky
            // immersive flags are used.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AutoSize arguments swap between 812 by 375 and 375 by 812 to match the orientation.
        boolean isLand = DensityUtils.isLand(this);
        if (isLand) {
            AutoSize.getInstance().init(getApplication(), 812, 375, 685, true);
        } else {
            AutoSize.getInstance().init(getApplication(), 375, 812, 375, false);
        }
        // Zero resources turn off the enter and exit transition animations.
        overridePendingTransition(0, 0);
        setImmersiveMode();
        splashView = createSplashView();
        setContentView(splashView);

        // With a flash image, message 1 fires at 1500 ms, the advice fades in from 1800 ms, and
        // message 3 counts down at about 3300 ms. Without one, message 2 fires at once and message
        // 3 follows at about 1500 ms.
        int flashScreenResId = GalvaFenResourceUtils.getDrawable(this, flashScreenResName);
        if (hasDrawable(flashScreenResId)) {
            splashView.setBackgroundResource(flashScreenResId);
            handler.sendEmptyMessageDelayed(1, flashDelay);
        } else {
            handler.sendEmptyMessage(2);
        }
        // Started before the permission flow, so it is already waiting when either path counts
        // down.
        new Thread(new SplashLatchWaiter(this)).start();
        // When the privacy-policy helper returns true, no permission request is made here.
        if (!PrivacyPolicyHelper.showPrivacyPolicyHtml(this, 300)) {
            requestPermissionWithTip("设备信息：读取设备唯一标识用于保护账号安全\n" +
                    "其他信息：AndroidID、MAC地址、IMEl、IMSI");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequester.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
