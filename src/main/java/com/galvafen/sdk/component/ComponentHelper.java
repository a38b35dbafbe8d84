package com.galvafen.sdk.component;

/**
 * 渠道加载后初始化 SDK 的各个组件。
 */
public class ComponentHelper {
    private static final ComponentHelper INSTANCE = new ComponentHelper();

    public static ComponentHelper getInstance() {
        return INSTANCE;
    }

    public void initComponents() {
    }
}
