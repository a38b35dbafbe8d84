/*
 * Decides whether to show the privacy policy in MainActivity, based on a stored agreement flag.
 * Once markPrivacyAgreed has set the flag, both show methods return false without starting
 * anything. Otherwise the HTML variant needs the xy_privacy_policy.html asset and the URL variant
 * needs a non-empty agreement URL. A true result means MainActivity was started with the
 * privacy-policy action.
 */
package com.galvafen.sdk.manager;

import android.app.Activity;
import android.content.Intent;

import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.common.utils.StringUtils;
import com.galvafen.sdk.common.utils.GalvaFenSharedPUtils;
import com.galvafen.sdk.entity.VariableSetting;
import com.galvafen.sdk.view.MainActivity;

public class PrivacyPolicyHelper {

    final static String PRIVACY_MARK_KEY = "PRIVACY_POLICY_MARK";
    final static String PRIVACY_POLICY_ASSET = "xy_privacy_policy.html";

    public static void markPrivacyAgreed(Activity activity) {
        GalvaFenSharedPUtils.putBoolean(activity, PRIVACY_MARK_KEY, true);
    }

    public static boolean showPrivacyPolicyHtml(Activity activity, int requestCode) {
        boolean isAgreed = GalvaFenSharedPUtils.getBoolean(activity, PRIVACY_MARK_KEY, false);
        if (isAgreed || !DeviceUtils.assetsContains(activity, PRIVACY_POLICY_ASSET)) {
            return false;
        }
        // The whole asset text travels as an intent extra; the activity is started for a result,
        // so the caller gets requestCode back when MainActivity finishes.
        String html = DeviceUtils.readAssetText(activity, PRIVACY_POLICY_ASSET);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("BUNDLE_PRIVACY_POLICY_HTML", html);
        intent.putExtra(MainActivity.MAIN_ACTION_MAKE, MainActivity.ACTION_PRIVACY_POLICY);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    public static boolean showPrivacyPolicyUrl(Activity activity, VariableSetting variableSetting) {
        boolean isAgreed = GalvaFenSharedPUtils.getBoolean(activity, PRIVACY_MARK_KEY, false);
        String privacyPolicyUrl = variableSetting.getAgreementUrl();
        if (isAgreed || StringUtils.isEmpty(privacyPolicyUrl)) {
            return false;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("BUNDLE_PRIVACY_POLICY_URL", privacyPolicyUrl);
        intent.putExtra(MainActivity.MAIN_ACTION_MAKE, MainActivity.ACTION_PRIVACY_POLICY);
        // Started without a result, unlike the HTML variant, so the caller gets no callback on
        // this path.
        activity.startActivity(intent);
        return true;
    }

}
