package com.galvafen.sdk.p.utlis;

/**
 * 页面使用的 R 资源 id。
 */
public class ResourceUtils {

    /**
     * The id is returned unchanged, so getId(x) == x.
     */
    public static int getId(int resId) {
        return resId;
    }
}
