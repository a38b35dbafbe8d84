/*
 * Initialises CoreInnerSDK against the shared test server and then checks four features: the exit
 * page, the floating age icon with its tip dialog, the update check that downloads a newer package
 * and opens an installer, and the real-name page followed by a role data upload. Each init builds
 * a fresh game activity, clears results and waits for the first init callback. Every test
 * therefore starts from a reported init. Server settings changed for one test are restored in
 * finally blocks, because TestSupport hands the same server to all tests.
 */
package com.galvafen.sdk.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.TestSupport;
import com.galvafen.sdk.common.bean.UserExtraData;
import com.galvafen.sdk.component.ChannelLoader;
import com.galvafen.sdk.entity.GalvaFenUserModel;
import com.galvafen.sdk.p.view.fragment.authentication.AuthenticationFragment;
import com.galvafen.sdk.view.MainActivity;
import com.galvafen.server.SdkServer;
import com.qld.cfxy.galvafen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExitAgeTipUpdateTest {
    /**
     * A thread-safe list, because the SDK adds callbacks to it while waitFor polls it from the
     * test thread.
     */
    final List<String> results = new CopyOnWriteArrayList<>();

    /** 生命周期只转发 SDK 见到的第一个游戏 activity 的回调：每个测试从自己的第一个开始。 */
    @Before
    public void followThisTestsGame() {
        ActivityLifeCycleManager.getInstance().wrActivity = null;
    }

    /**
     * Calling TestSupport.server() first points SERVER_URL at the test server before the SDK sends
     * any request. The controller is returned so a caller can destroy the game activity.
     */
    private ActivityController<Activity> init() throws Exception {
        TestSupport.server();
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        results.clear();
        CoreInnerSDK.getInstance().init(game.get(), (code, msg) -> results.add(code + " " + msg));
        TestSupport.waitFor(() -> !results.isEmpty());
        return game;
    }

    private static void touch(View view, int action, int x, int y) {
        // Down and event times and meta state are all 0; only the action and the coordinates
        // matter to the icon.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Counts every request whose path starts with /sdk/package/ over the server's whole life.
     * Callers therefore compare the count before and after, not an absolute number.
     */
    private static long packageDownloads(SdkServer server) {
        return server.requests.stream().filter(r -> r.getKey().startsWith("/sdk/package/")).count();
    }

    @Test
    public void exitPageClosesOrTellsTheGame() throws Exception {
        Activity game = init().get();
        ChannelLoader.getChannel().exit();
        Intent intent = shadowOf(game).getNextStartedActivity();
        MainActivity page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // This button finishes the page without telling the game. A second page built from the
        // same intent is needed for the other button, whose click reports "-1 exit success!" to
        // the init callback.
        page.findViewById(R.drawable.abc_cab_background_top_mtrl_alpha).performClick();
        assertTrue(page.isFinishing());

        page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        page.findViewById(R.drawable.xy_agreement_check).performClick();
        TestSupport.waitFor(() -> results.contains("-1 exit success!"));
    }

    @Test
    public void ageIconShowsTheTipMovesAndGoesWithTheGame() throws Exception {
        SdkServer server = TestSupport.server();
        // With ageLevel 2 the icon is expected to be xy_age_12, and ageTip is the text its dialog
        // shows.
        server.setting.put("ageLevel", 2);
        server.setting.put("ageTip", "本游戏适合12岁以上的玩家");
        ActivityController<Activity> game;
        // Both settings are removed right after init, even if init throws, so later tests on the
        // shared server get no age icon.
        try {
            game = init();
        } finally {
            server.setting.remove("ageLevel");
            server.setting.remove("ageTip");
        }
        ShadowWindowManagerImpl windows = Shadow.extract(game.get().getWindowManager());
        // The icon is added straight to the window manager rather than to the activity's view
        // tree, so it is looked up there as the first ImageView.
        ImageView icon = (ImageView) windows.getViews().stream().filter(v -> v instanceof ImageView).findFirst().get();
        assertEquals(R.drawable.xy_age_12, shadowOf(icon.getDrawable()).getCreatedFromResId());

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
        int x = params.x;
        int y = params.y;
        touch(icon, MotionEvent.ACTION_DOWN, 100, 100);
        touch(icon, MotionEvent.ACTION_MOVE, 40, 180);
        touch(icon, MotionEvent.ACTION_UP, 40, 180);
        // The drag from (100,100) to (40,180) moves the window by the same delta: x by -60 and y
        // by +80. A move this large counts as a drag, so no dialog shows.
        assertEquals(x - 60, params.x);
        assertEquals(y + 80, params.y);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        touch(icon, MotionEvent.ACTION_DOWN, 40, 180);
        // Moving only 2 px and 1 px between down and up counts as a tap, which shows the tip in an
        // alert dialog.
        touch(icon, MotionEvent.ACTION_UP, 42, 181);
        assertEquals("本游戏适合12岁以上的玩家", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Destroying the game activity must also remove the icon from the window manager.
        game.destroy();
        assertFalse(windows.getViews().contains(icon));
    }

    @Test
    public void newerVersionDownloadsWithProgressThenInstalls() throws Exception {
        SdkServer server = TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        int appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        long downloads = packageDownloads(server);
        try {
            // A server versionCode equal to the installed one starts no download. The newer code
            // below, with no apk set, starts exactly one download, which fails. That gives
            // downloads + 1.
            server.game.versionCode = appVersion;
            init();
            server.game.versionCode = appVersion + 1;
            Activity failed = init().get();
            TestSupport.waitFor(() -> ShadowLog.getLogsForTag("galvafen_log").stream()
                    .anyMatch(log -> log.msg.equals("SilentDownloadCallback onFail")));
            // A failed download must not start an installer.
            assertNull(shadowOf(failed).getNextStartedActivity());
            assertEquals(downloads + 1, packageDownloads(server));

            byte[] apk = "a newer package".getBytes();
            server.game.apk = apk;
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
            Activity game = init().get();
            TestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
            Intent install = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(apk, game.getContentResolver().openInputStream(install.getData()).readAllBytes());
            // The progress dialog must have reached 100 and been dismissed before the install
            // intent appears.
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertEquals(100, progress.getProgress());
            assertFalse(progress.isShowing());
        } finally {
            // Resetting versionCode to 0 and apk to null, and relaxing the VM policy again, keeps
            // later inits from triggering an update.
            server.game.versionCode = 0;
            server.game.apk = null;
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
    }

    @Test
    public void realNamePageOpensAndRoleDataReachesTheServer() throws Exception {
        SdkServer server = TestSupport.server();
        Activity game = init().get();
        // The real-name call opens MainActivity, and the fragment in its container must be
        // AuthenticationFragment.
        ChannelLoader.getChannel().authAntiAddiction();
        MainActivity page = Robolectric.buildActivity(MainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.drawable.xy_bkgd_white_radius_half_b_10) instanceof AuthenticationFragment);

        GalvaFenUserModel user = new GalvaFenUserModel();
        user.setToken("token-role");
        // The server maps this token to the player role-player and keys roles as player/roleId, so
        // role r1 lands under role-player/r1.
        server.tokens.put("token-role", "role-player");
        CoreInnerSDK.getInstance().setUser(user);
        UserExtraData role = new UserExtraData();
        role.setServerId("1");
        role.setRoleId("r1");
        role.setRoleName("剑客");
        role.setRoleLevel(12);
        ChannelLoader.getChannel().submitExtraData(role);
        TestSupport.waitFor(() -> server.game.roles.containsKey("role-player/r1"));
        assertEquals("剑客", server.game.roles.get("role-player/r1").get("roleName"));
        // The role level is sent as an int but stored by the server as the string "12".
        assertEquals("12", server.game.roles.get("role-player/r1").get("roleLevel"));
        // Clears the user so later tests start logged out.
        CoreInnerSDK.getInstance().setUser(null);
    }
}
