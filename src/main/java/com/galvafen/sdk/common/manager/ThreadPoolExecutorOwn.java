/*
 * One shared single-thread scheduler. Every task scheduled here runs in turn on the same daemon
 * thread named galvafen-schedule, so a slow task delays all the others.
 */
package com.galvafen.sdk.common.manager;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * SDK 共用的定时任务线程池；线程为守护线程，不阻止进程退出。
 */
public class ThreadPoolExecutorOwn {
    private static final ScheduledThreadPoolExecutor EXECUTOR = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "galvafen-schedule");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ScheduledThreadPoolExecutor get() {
        return EXECUTOR;
    }

    /**
     * If a run throws, later runs of that task are cancelled. A run that overruns the period makes
     * the next one start late rather than overlap.
     */
    public static ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        return EXECUTOR.scheduleAtFixedRate(command, initialDelay, period, unit);
    }
}
