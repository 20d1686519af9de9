package com.huawei.updatesdk.service.install;

import com.huawei.updatesdk.service.install.TaskConstants.TaskStatus;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The install tasks, by package name.
 */
public class TaskStore {
    /**
     * The kinds of task the store keeps; the update SDK keeps one.
     */
    public enum TaskCategory { DEFAULT }

    private final Map<String, InstallTask> tasks = new ConcurrentHashMap<>();

    public void add(String packageName, InstallTask task) {
        tasks.put(packageName, task);
    }

    public InstallTask find(String packageName, TaskCategory category) {
        return packageName == null ? null : tasks.get(packageName);
    }

    /**
     * Drops the tasks in the given status.
     */
    public void remove(TaskStatus status) {
        for (Iterator<InstallTask> it = tasks.values().iterator(); it.hasNext(); ) {
            if (it.next().getStatus() == status) {
                it.remove();
            }
        }
    }
}
