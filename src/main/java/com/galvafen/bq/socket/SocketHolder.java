/*
 * Eagerly created singleton holding one plugin reference. Each init call overwrites it, null
 * included.
 */
package com.galvafen.bq.socket;

import com.galvafen.bq.common.IBQPlugin;

/**
 * 持有已加载的数据上报插件（可能为 null）。
 */
public class SocketHolder {
    private static final SocketHolder INSTANCE = new SocketHolder();
    private IBQPlugin plugin;

    public static SocketHolder get() {
        return INSTANCE;
    }

    public void init(IBQPlugin plugin) {
        this.plugin = plugin;
    }
}
