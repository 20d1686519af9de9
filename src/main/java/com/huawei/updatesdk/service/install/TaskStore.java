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

    private final Map<String, DownloadTask2> tasks = new ConcurrentHashMap<>();

    public void add(String packageName, DownloadTask2 task) {
        tasks.put(packageName, task);
    }

    public DownloadTask2 find(String packageName, TaskCategory category) {
        return packageName == null ? null : tasks.get(packageName);
    }

    /**
     * Drops the tasks in the given status.
     */
    public void remove(TaskStatus status) {
        for (Iterator<DownloadTask2> it = tasks.values().iterator(); it.hasNext(); ) {
            if (it.next().getStatus() == status) {
                it.remove();
            }
        }
    }
}
