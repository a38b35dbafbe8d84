/*
 * Null-or-empty checks for strings and arrays.
 */
package com.galvafen.sdk.common.utils;

public class StringUtils {

    /**
     * 任意一个字符串为空即返回 true。
     */
    public static boolean isEmpty(String value, String... values) {
        if (value == null || value.length() == 0) {
            return true;
        }
        // For example, isEmpty("a", "", "b") returns true at the second argument. Whitespace-only
        // strings count as non-empty.
        for (String other : values) {
            if (other == null || other.length() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 数组为 null 或没有元素时返回 true（元素本身不检查）。
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
