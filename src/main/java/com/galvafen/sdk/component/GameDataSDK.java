/*
 * Keeps an in-memory list of integer tags for the life of the process and logs each tag as it is
 * recorded.
 */
package com.galvafen.sdk.component;

import com.galvafen.sdk.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录 SDK 流程中的打点标签（如 1050 调用 init，3000 请求区服）。
 */
public class GameDataSDK {
    private static final GameDataSDK INSTANCE = new GameDataSDK();
    private final List<Integer> tags = new ArrayList<>();

    public static GameDataSDK getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    /**
     * Always records, so repeated calls store duplicate tags.
     */
    public void addTag(int tag) {
        addTag(tag, false);
    }

    /**
     * @param once 为 true 时同一标签只记录一次
     */
    public synchronized void addTag(int tag, boolean once) {
        // The int is boxed and compared by value. For example, addTag(1050, true) called twice
        // stores 1050 only once.
        if (once && tags.contains(tag)) {
            return;
        }
        tags.add(tag);
        LogUtils.d("game data tag:" + tag);
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
