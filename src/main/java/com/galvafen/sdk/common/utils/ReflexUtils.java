/*
 * Tests whether a class can be loaded by name.
 */
package com.galvafen.sdk.common.utils;

public class ReflexUtils {

    public static boolean hasClassByName(String className) {
        try {
            // A class that is found is also initialized. Any Throwable, including linkage errors,
            // gives false.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
