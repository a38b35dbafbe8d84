/*
 * Robolectric tests for the tracking plugin built on AppLog and GameReportHelper, whose recorded
 * ids and events are cleared before each test and compared with expected lists afterwards. One
 * test runs SDK init, a register through MainActivity's login page, a channel login, custom
 * events, activity pauses and three payments, then checks what reached the logs. Others check when
 * transformConfig turns reporting on, that a plugin initialised with default params records
 * nothing, and how TouTiaoHumeProvider splits a channel string into the DeviceUtils cache.
 */
package com.galvafen.bq;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.galvafen.bq.common.IBQSDK;
import com.galvafen.bq.entity.TrackingPay;
import com.galvafen.bq.entity.TrackingUser;
import com.galvafen.bq.p.DataTouTiao;
import com.galvafen.bq.p.TouTiaoConfigParams;
import com.galvafen.bq.p.TouTiaoHumeProvider;
import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.TestSupport;
import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.common.utils.GalvaFenSharedPUtils;
import com.galvafen.sdk.component.ComponentHelper;
import com.galvafen.sdk.p.entity.ChannelUser;
import com.galvafen.sdk.p.view.fragment.ActivityHttpCallback;
import com.galvafen.sdk.view.MainActivity;
import com.qld.cfxy.galvafen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BQSDKTest {
    /**
     * Preference key under which the report decision is stored.
     */
    static final String REPORT = "galvafen:install:toutiao:isReport";
    final Activity activity = Robolectric.setupActivity(Activity.class);
    final DataTouTiao plugin = new DataTouTiao();
    final Map<String, String> localConfig = new HashMap<>();

    @Before
    public void clear() {
        // AppLog and GameReportHelper keep static lists; without clearing, entries from an earlier
        // test would appear in the asserted lists.
        AppLog.userUniqueIds.clear();
        AppLog.events.clear();
        GameReportHelper.events.clear();
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> cache() throws Exception {
        // Reads DeviceUtils' private static CACHE map by reflection so tests can seed and inspect
        // it.
        Field field = DeviceUtils.class.getDeclaredField("CACHE");
        field.setAccessible(true);
        return (Map<String, String>) field.get(null);
    }

    @Test
    public void initBringsAppLogUpAndRegisterLoginPayReachIt() throws Exception {
        TestSupport.server();
        // Resets the BQSDK singleton so init builds a fresh instance in this test.
        Field instance = BQSDK.class.getDeclaredField("mGalvaFenBQSDK");
        instance.setAccessible(true);
        instance.set(null, null);
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        // Single-slot array so the lambda can record the init code; waitFor polls until it is
        // non-zero.
        int[] result = {0};
        CoreInnerSDK.getInstance().init(game.get(), (code, msg) -> result[0] = code);
        TestSupport.waitFor(() -> result[0] != 0);
        assertEquals("164753", AppLog.initConfig.aid);
        assertEquals("galvafen_toutiao", AppLog.initConfig.channel);

        MainActivity page = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.MAIN_ACTION_MAKE, MainActivity.ACTION_LOGIN)).setup().get();
        // Clicks the view that opens the register form, then polls until the form's submit view
        // exists.
        page.findViewById(R.drawable.xy_account_center_id_card_icon).performClick();
        TestSupport.waitFor(() -> page.findViewById(R.id.register_submit) != null);
        ((TextView) page.findViewById(R.id.register_account)).setText("bq" + System.nanoTime());
        ((TextView) page.findViewById(R.id.register_password)).setText("secret1");
        // The account name gets a nanoTime suffix, so each run registers a new account; waitFor
        // then polls until a register event has been reported.
        page.findViewById(R.id.register_submit).performClick();
        TestSupport.waitFor(() -> !GameReportHelper.events.isEmpty());
        ChannelUser other = new ChannelUser();
        other.setUid("u2");
        // Logs in a second user, u2, through the callback; u2 becomes the third unique id.
        new ActivityHttpCallback<>(game.get()).onLoginSuccess(other);
        BQSDK.getInstance().setTrackingEvent("level", "{\"n\":3}");
        // Not valid JSON, so this event must be dropped: only the level event is expected in
        // AppLog.events.
        BQSDK.getInstance().setTrackingEvent("bad", "not json");
        // Pausing and resuming the game activity records onPause and onResume; the extra
        // activity's pause adds nothing to the expected list.
        game.pause().resume();
        Robolectric.buildActivity(Activity.class).setup().pause();
        IBQSDK bq = ComponentHelper.getInstance().getBQSDK();
        bq.setTrackingPay(pay(600, 0));
        assertFalse(GalvaFenSharedPUtils.contains(game.get(), "galvafen:install:toutiao:pay"));
        // Flag 0 stores no pay key, while flag 1 stores a pay count of 1.
        bq.setTrackingPay(pay(600, 1));
        assertEquals(1, GalvaFenSharedPUtils.getInt(game.get(), "galvafen:install:toutiao:pay", 0));
        bq.setTrackingPay(pay(1250, 0));
        // Only one of the two 600 payments reaches GameReportHelper, and 1250 is reported as 12,
        // so amounts are divided by 100 with the remainder dropped.
        assertEquals(asList("register account true", "purchase gem Gems g1 2 wx CNY true 6",
                "purchase gem Gems g1 2 wx CNY true 12"), GameReportHelper.events);
        // The first id is whatever register set, since the account name changes per run; it is
        // followed by null, then u2.
        assertEquals(asList(AppLog.userUniqueIds.get(0), null, "u2"), AppLog.userUniqueIds);
        assertEquals(asList("level {\"n\":3}", "onPause", "onResume"), AppLog.events);
    }

    static TrackingPay pay(int amount, int enableCallback) {
        return new TrackingPay("gem", "Gems", "g1", 2, "wx", "CNY", amount, enableCallback);
    }

    /**
     * Optionally clears the galvafen_sdk preferences, sets the into time and ratio, and returns
     * transformConfig's isReport.
     */
    boolean report(String intoTime, String ratio, boolean clear) {
        if (clear) {
            activity.getSharedPreferences("galvafen_sdk", Context.MODE_PRIVATE).edit().clear().commit();
        }
        localConfig.put("TouTiaoIntoTime", intoTime);
        localConfig.put("TouTiaoRatio", ratio);
        return plugin.transformConfig(activity, localConfig, null).isReport;
    }

    @Test
    public void reportDecision() throws Exception {
        DeviceUtils.init(activity);
        // Ratio 0 turns reporting off and stores false under REPORT, so the default true is not
        // returned.
        assertFalse(report("1", "0", false) || GalvaFenSharedPUtils.getBoolean(activity, REPORT, true));
        // Ratio 100 still gives false without clearing, because the decision stored by the
        // previous call is kept.
        assertFalse(report("1", "100", false));
        // Listing this device in TEST_DEVICES turns reporting on, even with ratio 0 and a stored
        // false.
        cache().put("TEST_DEVICES", "other," + DeviceUtils.getUniqueId());
        assertTrue(report("1", "0", false));
        cache().remove("TEST_DEVICES");
        // Once the preferences are cleared, ratio 100 reports and stores true.
        assertTrue(report("1", "100", true) && GalvaFenSharedPUtils.getBoolean(activity, REPORT, false));
        // An into time 1000 seconds in the future reports, and the next line shows that REPORT is
        // then not stored.
        assertTrue(report(String.valueOf(System.currentTimeMillis() / 1000 + 1000), "0", true));
        assertFalse(GalvaFenSharedPUtils.contains(activity, REPORT));

        // Default params: init must leave AppLog.initConfig null, and each tracking call below
        // must record nothing.
        TouTiaoConfigParams off = new TouTiaoConfigParams();
        AppLog.initConfig = null;
        plugin.init(activity, off);
        plugin.setTrackingRegister(new TrackingUser("u3", "account"));
        plugin.setTrackingLogin(new TrackingUser("u3", "account"));
        plugin.setTrackingEvent("level", "{}");
        plugin.setTrackingPay(pay(600, 1));
        assertNull(AppLog.initConfig);
        assertTrue(AppLog.userUniqueIds.isEmpty() && AppLog.events.isEmpty() && GameReportHelper.events.isEmpty());
    }

    @Test
    public void humeChannelFillsCache() throws Exception {
        // The provider must be declared under this authority for Robolectric's package manager to
        // resolve it.
        assertNotNull(activity.getPackageManager().resolveContentProvider("com.qld.cfxy.galvafen.TouTiaoHumeProvider", 0));
        cache().put("MASTER_ID", "m0");
        // The channel is split on underscores: the empty first part is skipped, p1 and the last
        // part p6 join as p1_p6, and the parts between fill A_ID, MN, M_ID and T_ID, while the
        // seeded MASTER_ID m0 stays.
        HumeSDK.channel = "_p1_a_mn_mid_tid_p6";
        Robolectric.setupContentProvider(TouTiaoHumeProvider.class);
        // A channel with only three parts must leave the values from the first run unchanged.
        HumeSDK.channel = "x_p1_a";
        Robolectric.setupContentProvider(TouTiaoHumeProvider.class);
        HumeSDK.channel = "";
        Map<String, String> cache = cache();
        assertEquals(asList("m0", "p1_p6", "a", "mn", "mid", "tid"), asList(cache.get("MASTER_ID"),
                cache.get("galvafen_channel"), cache.get("A_ID"), cache.get("MN"), cache.get("M_ID"), cache.get("T_ID")));
    }
}
