package com.ksad.download.control;

import android.content.Context;

import com.ksad.download.DownloadTask;
import com.ksad.download.DownloadTaskManager;

/** What callers of the download engine do with a download, by their own id for it. */
public class DownloadController {

    public static void start(Context context, String downloadId, DownloadTask.DownloadRequest request) {
        DownloadTaskManager.getInstance().start(downloadId, request);
    }

    public static void pause(Context context, String downloadId) {
        DownloadTaskManager.getInstance().pause(downloadId);
    }

    public static void cancel(Context context, String downloadId) {
        DownloadTaskManager.getInstance().cancel(downloadId);
    }
}
