/*
 * Wraps MD5.md5 so callers in this package get a digest of the given text.
 */
package com.ralvenor.tzlibrary.utils;

import com.galvafen.sdk.common.encryption.MD5;

/**
 * 校验用的摘要。
 */
public class CertifiUtils {

    /**
     * 32 位小写 MD5。
     */
    public static String md5(String text) {
        return MD5.md5(text);
    }
}
