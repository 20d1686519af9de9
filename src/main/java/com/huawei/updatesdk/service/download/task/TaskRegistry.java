package com.huawei.updatesdk.service.download.task;

import android.os.AsyncTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The downloads that are running.
 */
public final class TaskRegistry {
    private static final List<AsyncTask> tasks = new CopyOnWriteArrayList<>();

    private TaskRegistry() {
    }

    public static List<AsyncTask> getTasks() {
        return tasks;
    }

    public static void addTask(AsyncTask task) {
        tasks.add(task);
    }
}
