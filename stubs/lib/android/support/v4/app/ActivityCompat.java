// Stand-in for support-v4's ActivityCompat: r7 (the only release Maven Central serves) lacks the
// runtime-permission members, so this replaces it and hands them on to the platform Activity.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike the support library, no pre-API-23 fallback.
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Called by r7's FragmentActivity.
     */
    public static boolean invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
        return true;
    }
}
