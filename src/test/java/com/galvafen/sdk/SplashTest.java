/*
 * Drives GalvaFenSplashActivity under Robolectric along its two start paths. With the privacy mark
 * already stored, the splash shows the flash image and a dialog. Confirming the dialog requests
 * READ_PHONE_STATE and stores the grant, then the splash switches to the health-advice image,
 * starts GameActivity and finishes. Without the mark, the splash first opens MainActivity with the
 * privacy policy and asks for the permission only once that page returns RESULT_OK. Agreement is
 * kept in GalvaFenSharedPUtils preferences, so it carries over to later splash activities.
 */
package com.galvafen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.galvafen.example.GameActivity;
import com.galvafen.sdk.common.utils.GalvaFenSharedPUtils;
import com.galvafen.sdk.view.MainActivity;
import com.qld.cfxy.galvafen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private static final String PHONE_STATE = Manifest.permission.READ_PHONE_STATE;

    /**
     * Pops intents off the activity's started-activity queue until one names the target class, and
     * returns false once the queue is empty. Every intent popped before the match is consumed, so
     * a later call will not see it.
     */
    private static boolean started(Activity activity, Class<?> target) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void imagesThenPermissionThenGame() {
        Activity context = Robolectric.setupActivity(Activity.class);
        // The mark is stored before the splash is created, so the splash skips the policy page and
        // goes straight to the device-info dialog.
        GalvaFenSharedPUtils.putBoolean(context, "PRIVACY_POLICY_MARK", true);
        GalvaFenSplashActivity splash = Robolectric.setupActivity(GalvaFenSplashActivity.class);
        assertEquals(R.drawable.xy_splash_flash_screen, shadowOf(splash.splashView.getBackground()).getCreatedFromResId());

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView info = dialog.findViewById(R.id.context);
        assertTrue(info.getText().toString().startsWith("设备信息"));
        // Confirming the dialog is what triggers the permission request checked on the next line.
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(PHONE_STATE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        // Robolectric records permission requests but never answers them, so the grant is
        // delivered by calling onRequestPermissionsResult directly, with request code 6.
        splash.onRequestPermissionsResult(6, new String[]{PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The default of 3 differs from PERMISSION_GRANTED (0), so this passes only if the grant
        // was actually stored under the permission name.
        assertEquals(PackageManager.PERMISSION_GRANTED, GalvaFenSharedPUtils.getInt(splash, PHONE_STATE, 3));
        TestSupport.waitFor(() -> splash.splashView.getBackground() != null
                && shadowOf(splash.splashView.getBackground()).getCreatedFromResId() == R.drawable.xy_splash_health_advice);
        // The latch still holds a count of 1 while the health-advice image is showing, before the
        // game has been started.
        assertEquals(1, splash.startLatch.getCount());
        // waitFor advances the main looper in 10 ms steps, so the splash's delayed steps run until
        // the game intent appears.
        TestSupport.waitFor(() -> started(splash, GameActivity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyPolicyShownUntilAgreed() {
        // refused once: the permission is asked again once the policy is agreed
        GalvaFenSplashActivity refused = Robolectric.setupActivity(GalvaFenSplashActivity.class);
        // Answers the first splash's policy page with RESULT_CANCELED, a refusal. The next splash
        // must therefore show the policy page again and no dialog.
        shadowOf(refused).receiveResult(shadowOf(refused).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        GalvaFenSplashActivity splash = Robolectric.setupActivity(GalvaFenSplashActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        Intent policy = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.ACTION_PRIVACY_POLICY, policy.getIntExtra(MainActivity.MAIN_ACTION_MAKE, 0));
        assertTrue(policy.getStringExtra("BUNDLE_PRIVACY_POLICY_HTML").contains("隐私政策"));

        MainActivity page = Robolectric.buildActivity(MainActivity.class, policy).setup().get();
        // Back does not close the policy page; only the agree button sets a result.
        page.onBackPressed();
        assertTrue(!page.isFinishing());
        page.findViewById(R.id.privacy_agree).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result is fed back by hand because Robolectric does not route a finished activity's
        // result to its caller.
        shadowOf(splash).receiveResult(policy, Activity.RESULT_OK, null);
        assertEquals(PHONE_STATE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        while (shadowOf(splash).getNextStartedActivityForResult() != null) {
            // the permission request, already checked
        }

        // A third splash opens no policy page, which shows that the agreement above persisted.
        GalvaFenSplashActivity again = Robolectric.setupActivity(GalvaFenSplashActivity.class);
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }
}
