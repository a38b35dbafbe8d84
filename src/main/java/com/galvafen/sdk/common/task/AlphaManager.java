/*
 * Runs each queued Project's tasks as a dependency graph. start builds one Execution per project,
 * and that Execution dispatches every task whose prerequisites have all finished, either to the
 * main-thread handler or to a shared cached thread pool. When a task ends, its runnable marks it
 * finished and rescans the project. So finishing one task is what releases the tasks that were
 * waiting on it.
 */
package com.galvafen.sdk.common.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galvafen.sdk.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按依赖顺序执行 Project 中的任务：前置任务全部完成后，任务在其要求的线程上执行。
 */
public class AlphaManager {
    private static AlphaManager sInstance;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Background tasks share this pool, so tasks that do not depend on each other can run in
     * parallel.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Project> projects = new ArrayList<>();

    public static synchronized AlphaManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AlphaManager();
        }
        return sInstance;
    }

    public synchronized void addProject(Project project) {
        projects.add(project);
    }

    /**
     * Each project's Execution keeps its own started and finished sets. Clearing the list
     * afterwards means a later start only runs projects added since.
     */
    public synchronized void start() {
        for (Project project : projects) {
            new Execution(project).startReady();
        }
        projects.clear();
    }

    private class Execution {
        final Map<Task, List<Task>> dependencies;
        final Set<Task> started = new HashSet<>();
        final Set<Task> finished = new HashSet<>();

        Execution(Project project) {
            this.dependencies = project.dependencies;
        }

        synchronized void startReady() {
            for (Map.Entry<Task, List<Task>> entry : dependencies.entrySet()) {
                Task task = entry.getKey();
                // started keeps a task from being dispatched twice when two finishing tasks rescan
                // one after the other. A task with an empty prerequisite list is ready on the
                // first scan.
                if (!started.contains(task) && finished.containsAll(entry.getValue())) {
                    started.add(task);
                    dispatch(task);
                }
            }
        }

        void dispatch(final Task task) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The task counts as finished even when it throws, so its dependents still run
                    // after the error is logged.
                    try {
                        task.run();
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                    synchronized (Execution.this) {
                        finished.add(task);
                    }
                    // Rescanning after each completion is the only point where tasks that were
                    // waiting on this one get dispatched.
                    startReady();
                }
            };
            if (task.isInUiThread()) {
                uiHandler.post(runnable);
            } else {
                executor.execute(runnable);
            }
        }
    }
}
