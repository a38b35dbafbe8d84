package com.galvafen.bq.p;

/**
 * 头条插件的初始化配置，由 DataTouTiao.transformConfig 生成。
 */
public class TouTiaoConfigParams {
    /**
     * Mutable public fields, filled by DataTouTiao.transformConfig.
     */
    public String appName;
    public int appId;
    public String channel;
    /** false 时不初始化 AppLog，也不上报 */
    public boolean isReport;
}
