/*
 * Builds the prerequisite map that AlphaManager consumes. add registers a task and makes it
 * current, and after attaches a prerequisite to that current task.
 */
package com.galvafen.sdk.common.task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一组有依赖关系的任务。
 */
public class Project {
    /**
     * 每个任务及其前置任务，按加入顺序。
     */
    final Map<Task, List<Task>> dependencies;

    Project(Map<Task, List<Task>> dependencies) {
        this.dependencies = dependencies;
    }

    public static class Builder {
        private final Map<Task, List<Task>> dependencies = new LinkedHashMap<>();
        private Task current;

        public Builder add(Task task) {
            // Adding the same task again replaces its prerequisite list with an empty one.
            dependencies.put(task, new ArrayList<Task>());
            current = task;
            return this;
        }

        /**
         * 最近加入的任务在 task 完成之后执行。
         */
        public Builder after(Task task) {
            // Requires an earlier add. For example, add(b).after(a) makes b wait for a.
            dependencies.get(current).add(task);
            return this;
        }

        public Project create() {
            return new Project(dependencies);
        }
    }
}
