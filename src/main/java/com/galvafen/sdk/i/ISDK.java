/*
 * Entry points a game calls: init with a result callback, process shutdown, and activity-result
 * and new-intent forwarding.
 */
package com.galvafen.sdk.i;

import android.app.Activity;
import android.content.Intent;

public interface ISDK {
    void init(Activity activity, IGalvaFenSDKCallBack callBack);

    void killProcess();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
