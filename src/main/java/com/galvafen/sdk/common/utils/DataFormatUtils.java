package com.galvafen.sdk.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 配置值的类型转换，时间格式化。
 */
public class DataFormatUtils {

    /**
     * 按默认值的类型（String、Integer、Long）转换 value；value 为 null 或无法转换时返回默认值。
     */
    @SuppressWarnings("unchecked")
    public static <T> T obj2Basis(Object value, T defValue) {
        if (value == null) {
            return defValue;
        }
        String text = String.valueOf(value).trim();
        try {
            if (defValue instanceof Integer) {
                return (T) Integer.valueOf(text);
            }
            if (defValue instanceof Long) {
                return (T) Long.valueOf(text);
            }
            if (defValue instanceof String) {
                return (T) text;
            }
        } catch (NumberFormatException e) {
            LogUtils.e("not a number: " + text);
        }
        return defValue;
    }

    /**
     * 手机号打码：13812345678 显示为 138****5678。
     */
    public static String secretPhoneFormat(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 毫秒时间戳按 pattern 格式化。
     */
    public static String formatTimeStamp(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
