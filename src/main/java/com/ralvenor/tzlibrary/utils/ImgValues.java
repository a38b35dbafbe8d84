package com.ralvenor.tzlibrary.utils;

import com.ralvenor.tzlibrary.utils.db.util.ResInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网页资源缓存表。
 */
public class ImgValues {

    /**
     * 键为资源路径 MD5 的前 10 位。
     */
    public static Map<String, ResInfo> resMap = new ConcurrentHashMap<>();
}
