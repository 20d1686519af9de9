package com.ksad.download;

import java.io.File;

/** What the download engine tells about its tasks, for their notifications. */
public interface DownloadNotificationListener {
    void cancelNotification(int id);

    void prepareNotification(DownloadTask downloadTask);

    void showProgressNotification(DownloadTask downloadTask, boolean immediate);

    void showInstallNotification(File file);

    void showInstallNotificationForPackage(String packageName);

    void showTaskNotification(DownloadTask downloadTask);

    void showCompletedNotification(DownloadTask downloadTask);
}
