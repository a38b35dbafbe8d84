/*
 * Handles the confirm button of the permission rationale dialog: it closes the dialog, then asks
 * the system for the permissions that PermissionRequester passed in.
 */
package com.galvafen.sdk.manager;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class PermissionDialogClickListener implements View.OnClickListener {


    final PermissionRequester owner;
    final Dialog dialog;
    final Activity activity;
    final String[] permissions;

    PermissionDialogClickListener(PermissionRequester permissionRequester, Dialog dialog, Activity activity, String[] deniedPermissions) {
        owner = permissionRequester;
        this.dialog = dialog;
        this.activity = activity;
        permissions = deniedPermissions;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Request code 6 is the only code PermissionRequester.onRequestPermissionsResult acts on;
        // it ignores results with any other code.
        ActivityCompat.requestPermissions(activity, permissions, 6);
    }
}
