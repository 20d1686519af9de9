/*
 * Creates API request tasks, logs the load of the shared RequestThreadPool executor and starts
 * each task on it at once, and keeps a static list of AsyncTasks. createTask does not register the
 * task in that list; addTask is a separate registration step that prunes ended tasks on each call.
 */
package com.huawei.updatesdk.service.http.client;

import android.os.AsyncTask;

import com.huawei.b.a.a.a.util.SdkLogger;
import com.huawei.updatesdk.task.ApiRequestTask;
import com.huawei.updatesdk.core.framework.task.bean.TaskCallback;
import com.huawei.updatesdk.core.framework.task.bean.TaskRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskTracker {
    /**
     * CopyOnWriteArrayList lets addTask remove entries while iterating, because each loop walks a
     * snapshot.
     */
    private static List<AsyncTask> runningTasks = new CopyOnWriteArrayList();

    private static short[] encodedChars = {4174, 4179, 4174, 4168, 4190, 4191, 4174, 4223, 4170, 4184, 4160, 4103, 4107, 4202, 4168, 4191, 4162, 4189, 4174, 4200, 4164, 4190, 4165, 4191, 4113, 8034, 8046, 7962, 7983, 7997, 7973, 7949, 7969, 7995, 7968, 7994, 8052, 7734, 7697, 7690, 7703, 7680, 7716, 7682, 7680, 7691, 7697};

    // XOR-decodes the slice [offset, len) of encodedChars
    private static String decode(int offset, int len, int xor) {
        char[] out = new char[len - offset];
        for (int i = 0; i < len - offset; i++) {
            out[i] = (char) (encodedChars[offset + i] ^ xor);
        }
        return new String(out);
    }

    public static ApiRequestTask createTask(TaskRequest pool, TaskCallback callback) {
        ApiRequestTask task = new ApiRequestTask(pool, callback);
        // Besides logging, this call starts the task, so the returned task is already submitted
        // for execution.
        logTaskState(task, pool);
        return task;
    }

    public static List<AsyncTask> getRunningTasks() {
        // Returns the live shared list, not a copy.
        return runningTasks;
    }

    public static void addTask(AsyncTask task) {
        if (task == null) {
            return;
        }
        // drop tasks that have already finished or were cancelled
        for (AsyncTask t : runningTasks) {
            if (t != null && (t.getStatus() == AsyncTask.Status.FINISHED || t.isCancelled())) {
                runningTasks.remove(t);
            }
        }
        runningTasks.add(task);
    }

    private static void logTaskState(ApiRequestTask task, TaskRequest pool) {
        StringBuilder sb = new StringBuilder();
        // Reads the active count and the total scheduled task count from the executor just before
        // this task is submitted.
        sb.append(decode(0,25,4139)).append(RequestThreadPool.executor.getActiveCount()).append(decode(25,37,8014)).append(RequestThreadPool.executor.getTaskCount());
        SdkLogger.log(decode(37,47,7781), sb.toString());
        task.executeOn(RequestThreadPool.executor);
    }
}
