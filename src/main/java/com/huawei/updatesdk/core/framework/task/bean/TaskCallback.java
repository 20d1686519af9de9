package com.huawei.updatesdk.core.framework.task.bean;

/**
 * Hears a store API request's result: on the request's thread, then on the main thread.
 */
public interface TaskCallback {
    void onBackgroundResult(TaskRequest request, TaskResult result);

    void onPostResult(TaskRequest request, TaskResult result);
}
