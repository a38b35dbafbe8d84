/*
 * Base for startup-graph tasks: subclasses supply run, and the flag fixed at construction chooses
 * the main or a background thread.
 */
package com.galvafen.sdk.common.task;

/**
 * 启动图中的一个任务。isInUiThread 为 true 时在主线程执行，否则在后台线程执行。
 */
public abstract class Task implements Runnable {
    private final String name;
    private final boolean isInUiThread;

    public Task(String name, boolean isInUiThread) {
        this.name = name;
        this.isInUiThread = isInUiThread;
    }

    public String getName() {
        return name;
    }

    public boolean isInUiThread() {
        return isInUiThread;
    }
}
