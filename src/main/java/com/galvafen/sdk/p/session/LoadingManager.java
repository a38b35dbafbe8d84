/*
 * Keeps at most one non-cancelable progress dialog per activity. show creates the dialog on first
 * use and reuses it afterwards. dismiss removes it from the map and closes it if it is showing.
 * WeakHashMap keys let a finished activity and its dialog be dropped even without a dismiss.
 */
package com.galvafen.sdk.p.session;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 每个 activity 一个加载对话框。
 */
public class LoadingManager {
    private static final LoadingManager INSTANCE = new LoadingManager();
    private final Map<Activity, Dialog> dialogs = new WeakHashMap<>();

    public static LoadingManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        // A null or finishing activity gets no dialog, and nothing is stored for it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = dialogs.get(activity);
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setCancelable(false);
            dialog.setContentView(new ProgressBar(activity));
            dialogs.put(activity, dialog);
        }
        dialog.show();
    }

    public void dismiss(Activity activity) {
        // The dialog is removed rather than just looked up, so the next show builds a fresh one.
        Dialog dialog = dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
