package com.ralvenor.tzlibrary.utils.db.util;

/**
 * 一条缓存的网页资源。
 */
public class ResInfo {
    /** 资源所在：含 "assets" 为 assets 内文件，含 "sdCard" 为下载目录中的文件 */
    public String resPath;
    /** 资源的哈希，请求的查询串须与之相同；"-1" 表示已失效 */
    public String pathHash;
    /** 下载文件的路径（以 "/" 开头），须与请求路径相同 */
    public String resUrl;
}
