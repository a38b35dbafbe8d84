/*
 * Intent extra key constants. A sender and a receiver match only on these string values, so each
 * value must stay distinct.
 */
package com.galvafen.sdk.p.view.fragment.retrieve;

public class IntentKeys {
    public static final String URL_KEY = "INTENT_KEY_URL";
    public static final String BK_TRANSPARENT_KEY = "INTENT_KEY_BK_TRANSPARENT";
    public static final String LOAD_FINAL_CLOSE_KEY = "INTENT_KEY_LOAD_FINAL_CLOSE";
    public static final String ORIENTATION_KEY = "INTENT_KEY_ORIENTATION";
}
