package com.kwad.sdk.core.videocache.manager;

import android.content.Context;

import com.kwad.sdk.core.log.KsLogger;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.codec.digest.DigestUtils;

/** Keeps the first bytes of ad videos in the app's cache, one file per URL. */
public class VideoCacheManager {
    private static VideoCacheManager instance;
    private final File dir;

    private VideoCacheManager(Context context) {
        dir = new File(context.getCacheDir(), "ksad_video");
    }

    public static synchronized VideoCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCacheManager(context);
        }
        return instance;
    }

    private File fileOf(String url) {
        return new File(dir, DigestUtils.md5Hex(url));
    }

    /** Whether at least bytes of the video at url are cached. */
    public boolean isCacheEnough(String url, int bytes) {
        return url != null && !url.isEmpty() && fileOf(url).length() >= bytes;
    }

    /** Fetches up to bytes of the video at url into the cache, all of it when it is shorter; false when that fails. */
    public synchronized boolean preloadVideo(String url, int bytes) {
        if (isCacheEnough(url, bytes)) {
            return true;
        }
        HttpURLConnection connection = null;
        File file = fileOf(url);
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Range", "bytes=0-" + (bytes - 1));
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int total = 0;
                for (int n; total < bytes && (n = in.read(buffer, 0, Math.min(buffer.length, bytes - total))) > 0; total += n) {
                    out.write(buffer, 0, n);
                }
                return total > 0;
            }
        } catch (Exception e) {
            KsLogger.printException(e);
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
