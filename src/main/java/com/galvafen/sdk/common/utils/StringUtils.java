package com.galvafen.sdk.common.utils;

public class StringUtils {

    /**
     * 任意一个字符串为空即返回 true。
     */
    public static boolean isEmpty(String... values) {
        if (values == null || values.length == 0) {
            return true;
        }
        for (String value : values) {
            if (value == null || value.length() == 0) {
                return true;
            }
        }
        return false;
    }
}
