// Stand-in for the Hume channel reader (reads the channel string the packager writes into the
// apk): a plain stand-in that returns the channel it is given. Called members only.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    /** the packager's channel string */
    public static String channel = "";

    public static String getChannel(Context context) {
        return channel;
    }
}
