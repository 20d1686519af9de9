package zalverio.library.cache.task;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import zalverio.library.cache.model.CacheTask;
import zalverio.library.config.AdmAdConfig;
import zalverio.library.info.IntentUtil;
import zalverio.library.sdk.ExecutorManager;

/**
 * The downloader of an ad's app: fetches the URL its task hands it into the task's file in the app's
 * download folder, on the library's pool, and tells the task (on the main thread) that it started, how far
 * it got, and that it finished with the app's package, or that it stopped.
 */
public class TaskController {

    private final CacheTask task;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    private volatile boolean stopRequested;

    public TaskController(CacheTask task) {
        this.task = task;
    }

    /** Starts the download of {@code url} (again, from the start) unless it is running. */
    public void onError(final String url) {
        if (running || url == null) {
            return;
        }
        running = true;
        stopRequested = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                task.start();
            }
        });
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        });
    }

    /** Stops a running download; the task is then paused. */
    public void onResume(String msg) {
        if (running) {
            stopRequested = true;
        }
    }

    /** Whether this task's app is the package named. */
    public boolean matches(String url, String path) {
        return url != null && url.equals(path);
    }

    private void download(String url) {
        File file = IntentUtil.getDownloadFile(task.getUrl());
        boolean done = false;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() / 100 == 2) {
                final long total = connection.getContentLength();
                long local = 0;
                InputStream in = connection.getInputStream();
                OutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    for (int n; !stopRequested && (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        local += n;
                        final long progress = local;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                task.setCurrentSize(progress);
                                task.setTotalSize(total);
                                task.reportProgress(total, progress);
                            }
                        });
                    }
                    done = !stopRequested;
                } finally {
                    if (out != null) {
                        out.close();
                    }
                    in.close();
                    connection.disconnect();
                }
            } else {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final boolean finished = done;
        final boolean paused = stopRequested;
        final String packageName = finished ? packageOf(file) : null;
        running = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    task.setPath(packageName != null ? packageName : task.getPath());
                } else if (paused) {
                    task.pause();
                } else {
                    task.cancel();
                }
            }
        });
    }

    private static String packageOf(File apk) {
        PackageInfo info = AdmAdConfig.getInstance().getContext().getPackageManager()
                .getPackageArchiveInfo(apk.getPath(), 0);
        return info == null ? null : info.packageName;
    }
}
