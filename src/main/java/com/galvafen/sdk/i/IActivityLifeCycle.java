/*
 * Callbacks that mirror an Activity's lifecycle, plus activity-result and new-intent delivery.
 */
package com.galvafen.sdk.i;

import android.content.Intent;

public interface IActivityLifeCycle {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
