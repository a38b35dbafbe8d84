/*
 * Holds one random session id per process.
 */
package com.galvafen.sdk.common.utils;

import java.util.UUID;

public class GeneralUtils {
    /**
     * Made once when the class loads: a random UUID without its dashes, 32 hex characters.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString().replace("-", "");

    /**
     * 本次进程的会话 id。
     */
    public static String getSessionId() {
        return SESSION_ID;
    }
}
