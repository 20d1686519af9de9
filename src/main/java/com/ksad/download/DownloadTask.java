package com.ksad.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One download of the engine: a file fetched over HTTP into the download folder, a paused one
 * going on from where it stopped. Its id is also the id of its notification; what it shows is
 * told to the engine's listener as the request's notification flags ask, and how it goes (each new
 * percent, then its end) to the engine's task listeners.
 */
public class DownloadTask implements Runnable {
    /** Notification flags of a request: progress while it runs, and the completed download. */
    public static final int NOTIFY_PROGRESS = 1;
    public static final int NOTIFY_COMPLETED = 2;

    static final int PENDING = 0;
    public static final int RUNNING = 1;
    public static final int PAUSED = 2;
    public static final int COMPLETED = 3;
    public static final int FAILED = 4;
    static final int CANCELED = 5;

    private static final AtomicInteger nextId = new AtomicInteger(1);

    /** What a caller asks the engine to download. */
    public static class DownloadRequest {
        final String url;
        String destinationFileName;
        Object tag;
        int notificationVisibility;

        public DownloadRequest(String url) {
            this.url = url;
        }

        public void setDestinationFileName(String destinationFileName) {
            this.destinationFileName = destinationFileName;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public void setNotificationVisibility(int notificationVisibility) {
            this.notificationVisibility = notificationVisibility;
        }
    }

    private final int id = nextId.getAndIncrement();
    private final String url;
    private final File targetFile;
    private final Object tag;
    private final int notificationVisibility;
    private volatile int status = PENDING;
    private volatile long soFarBytes;
    private volatile long totalBytes;

    DownloadTask(DownloadRequest request) {
        this.url = request.url;
        this.targetFile = new File(DownloadContextProvider.getDownloadDir(), request.destinationFileName);
        this.tag = request.tag;
        this.notificationVisibility = request.notificationVisibility;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public String getTargetFilePath() {
        return targetFile.getAbsolutePath();
    }

    public int getSmallFileSoFarBytes() {
        return (int) soFarBytes;
    }

    public int getSmallFileTotalBytes() {
        return (int) totalBytes;
    }

    public boolean isCompleted() {
        return status == COMPLETED;
    }

    int getStatus() {
        return status;
    }

    synchronized void pause() {
        if (status == RUNNING || status == PENDING) {
            status = PAUSED;
        }
    }

    synchronized void cancel() {
        status = CANCELED;
    }

    void queue() {
        status = PENDING;
    }

    private File partFile() {
        return new File(targetFile.getPath() + ".part");
    }

    private boolean notifies(int flag) {
        return (notificationVisibility & flag) != 0;
    }

    @Override
    public void run() {
        if (status != PENDING) {
            return;
        }
        status = RUNNING;
        DownloadNotificationListener listener = DownloadTaskManager.getInstance().getListener();
        if (listener != null && notifies(NOTIFY_PROGRESS)) {
            listener.prepareNotification(this);
            listener.showProgressNotification(this, true);
        }
        File part = partFile();
        int percent = -1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long from = part.length();
            if (from > 0) {
                connection.setRequestProperty("Range", "bytes=" + from + "-");
            }
            try {
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                // a server that ignores the range sends the whole file again
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                soFarBytes = append ? from : 0;
                long length = connection.getContentLengthLong();
                totalBytes = length < 0 ? -1 : soFarBytes + length;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, append)) {
                    byte[] buffer = new byte[8192];
                    for (int n; status == RUNNING && (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        soFarBytes += n;
                        if (listener != null && notifies(NOTIFY_PROGRESS)) {
                            listener.showProgressNotification(this, false);
                        }
                        if (percent() != percent) {
                            percent = percent();
                            DownloadTaskManager.getInstance().tell(this, RUNNING, percent);
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            if (status == RUNNING) {
                status = FAILED;
            }
        }
        synchronized (this) {
            if (status == RUNNING) {
                totalBytes = soFarBytes;
                status = part.renameTo(targetFile) ? COMPLETED : FAILED;
            }
        }
        if (status == CANCELED) {
            part.delete();
            if (listener != null) {
                listener.cancelNotification(id);
            }
        } else if (listener != null && status == COMPLETED && notifies(NOTIFY_COMPLETED)) {
            listener.showCompletedNotification(this);
        } else if (listener != null && status == COMPLETED && notifies(NOTIFY_PROGRESS)) {
            listener.cancelNotification(id);
        } else if (listener != null && status != COMPLETED && notifies(NOTIFY_PROGRESS)) {
            // paused or failed: a notification the user can dismiss, with what has come so far
            listener.showTaskNotification(this);
        }
        if (status != CANCELED) {
            DownloadTaskManager.getInstance().tell(this, status, percent());
        }
    }

    /** The share of the file that has come, in percent (0 while its length is unknown). */
    private int percent() {
        return totalBytes > 0 ? (int) (soFarBytes * 100 / totalBytes) : 0;
    }
}
