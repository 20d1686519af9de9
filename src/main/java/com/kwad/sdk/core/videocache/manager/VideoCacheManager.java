package com.kwad.sdk.core.videocache.manager;

import android.content.Context;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.videocache.CacheEntry;
import com.kwad.sdk.core.videocache.database.EntryStore;
import com.kwad.sdk.core.videocache.naming.CacheKeyGenerator;
import com.kwad.sdk.core.videocache.naming.CleanupPolicy;
import com.kwad.sdk.core.videocache.naming.SizeCleanupPolicy;
import com.kwad.sdk.core.videocache.naming.UrlFileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the first bytes of ad videos in the app's cache, one file per URL, with an entry per URL
 * (its whole length) in the entry store; past its size, the least recently used files go.
 */
public class VideoCacheManager {
    /** The most the cached videos take together. */
    private static final long MAX_CACHE_SIZE = 512L * 1024 * 1024;
    private static VideoCacheManager instance;
    private final File dir;
    private final EntryStore entryStore;
    private final CacheKeyGenerator keyGenerator = new UrlFileNameGenerator();
    private final CleanupPolicy cleanupPolicy = new SizeCleanupPolicy(MAX_CACHE_SIZE);

    private VideoCacheManager(Context context) {
        dir = new File(context.getCacheDir(), "ksad_video");
        entryStore = EntryStore.create(context.getApplicationContext());
    }

    public static synchronized VideoCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCacheManager(context);
        }
        return instance;
    }

    private File fileOf(String url) {
        return new File(dir, keyGenerator.generate(url));
    }

    /** Whether at least bytes of the video at url are cached, or all of it when it is shorter. */
    public boolean isCacheEnough(String url, int bytes) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        long cached = fileOf(url).length();
        CacheEntry entry = entryStore.get(url);
        return cached >= bytes || entry != null && entry.size > 0 && cached >= entry.size;
    }

    /** What a player plays for url: the cached file once the whole video is in it, else url itself. */
    public String getPlayUrl(String url) {
        File file = fileOf(url);
        CacheEntry entry = entryStore.get(url);
        if (entry != null && entry.size > 0 && file.length() >= entry.size) {
            cleanupPolicy.touch(file);
            return file.getAbsolutePath();
        }
        return url;
    }

    /** Fetches up to bytes of the video at url into the cache, all of it when it is shorter; false when that fails. */
    public synchronized boolean preloadVideo(String url, int bytes) {
        File file = fileOf(url);
        if (isCacheEnough(url, bytes)) {
            cleanupPolicy.touch(file);
            return true;
        }
        HttpURLConnection connection = null;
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
                if (total == 0) {
                    return false;
                }
            }
            entryStore.put(url, new CacheEntry(url, lengthOf(connection), file.getName()));
            cleanupPolicy.touch(file);
            return true;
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

    /** The whole length of the video: after the slash of a partial answer's Content-Range, else its Content-Length. */
    private static long lengthOf(HttpURLConnection connection) {
        String range = connection.getHeaderField("Content-Range");
        if (range != null && range.lastIndexOf('/') >= 0) {
            try {
                return Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return connection.getContentLengthLong();
    }
}
