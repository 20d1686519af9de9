package com.ksad.download;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download engine: its tasks by id and by the caller's download id, run one after another on
 * a background thread, the listener that shows them and the listeners that hear how they go.
 */
public class DownloadTaskManager {
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    private final Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final Map<String, DownloadTask> tasksByDownloadId = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private DownloadNotificationListener listener;
    private final List<TaskListener> taskListeners = new CopyOnWriteArrayList<>();

    /** Hears how each task goes, whatever its notifications. */
    public interface TaskListener {
        /** status: RUNNING at each new percent that has come, then COMPLETED, FAILED or PAUSED. */
        void onTaskChanged(DownloadTask task, int status, int percent);
    }

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DownloadNotificationListener listener) {
        DownloadContextProvider.setContext(context);
        this.listener = listener;
    }

    DownloadNotificationListener getListener() {
        return listener;
    }

    public void addTaskListener(TaskListener taskListener) {
        taskListeners.add(taskListener);
    }

    void tell(DownloadTask task, int status, int percent) {
        for (TaskListener taskListener : taskListeners) {
            taskListener.onTaskChanged(task, status, percent);
        }
    }

    public DownloadTask getTask(int id) {
        return tasks.get(id);
    }

    public DownloadTask getTask(String downloadId) {
        return tasksByDownloadId.get(downloadId);
    }

    /** Starts the download of downloadId, or goes on with it when it was paused or failed. */
    public void start(String downloadId, DownloadTask.DownloadRequest request) {
        DownloadTask task = tasksByDownloadId.get(downloadId);
        if (task != null && (task.getStatus() == DownloadTask.PAUSED || task.getStatus() == DownloadTask.FAILED)) {
            task.queue();
        } else if (task == null || task.getStatus() == DownloadTask.CANCELED) {
            task = new DownloadTask(request);
            tasks.put(task.getId(), task);
            tasksByDownloadId.put(downloadId, task);
        } else {
            return;
        }
        executor.execute(task);
    }

    public void pause(String downloadId) {
        DownloadTask task = tasksByDownloadId.get(downloadId);
        if (task != null) {
            task.pause();
        }
    }

    public void cancel(String downloadId) {
        DownloadTask task = tasksByDownloadId.remove(downloadId);
        if (task == null) {
            return;
        }
        tasks.remove(task.getId());
        int status = task.getStatus();
        task.cancel();
        // a running task stops and cleans up itself; any other is cleaned up here
        if (status != DownloadTask.RUNNING) {
            new File(task.getTargetFilePath() + ".part").delete();
            if (listener != null) {
                listener.cancelNotification(task.getId());
            }
        }
    }
}
