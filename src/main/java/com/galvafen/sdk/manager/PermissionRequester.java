/*
 * Asks for each runtime permission only until a result has been stored for it in shared
 * preferences, keyed by the permission name. requestPermissions filters out permissions that
 * already have a stored result. It then either asks the system directly or first shows a rationale
 * dialog whose button makes the request. The host activity must pass its permission result to
 * onRequestPermissionsResult, which fires the callback and stores the results;
 * resetPermissionMarks makes the permissions eligible again.
 */
package com.galvafen.sdk.manager;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvafen.sdk.common.utils.GalvaFenResourceUtils;
import com.galvafen.sdk.common.utils.GalvaFenSharedPUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PermissionRequester {

    private static PermissionRequester sInstance;
    /**
     * Weak, so a callback that the caller does not also hold may be collected and then never
     * fires; each requestPermissions call replaces the previous callback.
     */
    private WeakReference<PermissionCallback> callbackRef;

    public static PermissionRequester getInstance() {
        if (sInstance == null) {
            synchronized (PermissionRequester.class) {
                if (sInstance == null) {
                    sInstance = new PermissionRequester();
                }
            }
        }
        return sInstance;
    }

    private void showRationaleDialog(Activity activity, String[] deniedPermissions, String rationaleInfo) {
        final Dialog dialog = new Dialog(activity, GalvaFenResourceUtils.getStyle(activity, "xy_dialog"));
        dialog.setContentView(GalvaFenResourceUtils.getLayout(activity, "xy_fragment_permission"));
        dialog.setCancelable(false);
        // The dialog's content is replaced with this inflated view, so the text and button found
        // below belong to what the dialog shows. With cancelling off, the confirm button is the
        // only way out.
        View root = LayoutInflater.from(activity).inflate(GalvaFenResourceUtils.getLayout(activity,
                "xy_fragment_permission"), null);
        dialog.setContentView(root);
        View.OnClickListener clickListener = new PermissionDialogClickListener(this, dialog, activity, deniedPermissions);
        TextView info = root.findViewById(GalvaFenResourceUtils.getId(activity, "context"));
        info.setText(rationaleInfo);
        View confirmBtn = root.findViewById(GalvaFenResourceUtils.getId(activity, "sure"));
        confirmBtn.setOnClickListener(clickListener);
        dialog.show();
    }

    private String[] filterDeniedPermissions(Activity activity, String[] permissions) {
        ArrayList<String> deniedList = new ArrayList<>();
        for (String per : permissions) {
            // 3 is both the default and the reset value, so a permission is requested only when
            // nothing was stored or it was reset. A stored grant result, 0 for granted or -1 for
            // denied, excludes it: a permission once denied is not asked for again until
            // resetPermissionMarks runs.
            if (GalvaFenSharedPUtils.getInt(activity, per, 3) == 3) {
                deniedList.add(per);
            }
        }
        return deniedList.toArray(new String[deniedList.size()]);
    }

    public void onRequestPermissionsResult(
            Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 6) {
            return;
        }
        // The callback fires before the results are stored, and it fires even when the arrays are
        // missing or of different lengths.
        if (callbackRef.get() != null) {
            callbackRef.get().onComplete();
        }
        if (permissions == null || grantResults == null || permissions.length != grantResults.length) {
            return;
        }
        for (int i = 0; i < permissions.length; ++i) {
            GalvaFenSharedPUtils.putInt(activity, permissions[i], grantResults[i]);
        }
    }

    public void resetPermissionMarks(Activity activity, String[] permissions) {
        for (String per : permissions) {
            GalvaFenSharedPUtils.putInt(activity, per, 3);
        }
    }

    public void requestPermissions(Activity activity, String[] permissions,
                                   String rationaleInfo, PermissionCallback callback) {
        callbackRef = new WeakReference<>(callback);
        String[] deniedPermissions = filterDeniedPermissions(activity, permissions);
        // When nothing is left to ask, the callback runs at once on the calling thread.
        if (deniedPermissions.length == 0) {
            callback.onComplete();
            return;
        }
        // Without rationale text the system prompt appears directly; with it,
        // PermissionDialogClickListener makes the same request with code 6 after the user
        // confirms.
        if (rationaleInfo == null) {
            ActivityCompat.requestPermissions(activity, deniedPermissions, 6);
        } else {
            showRationaleDialog(activity, deniedPermissions, rationaleInfo);
        }
    }

    public interface PermissionCallback {
        void onComplete();
    }
}
