package com.kwad.sdk.core.videocache.naming;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps a cache folder within bounds: when a file is used, the folder's least recently used files
 * are deleted, oldest first, until the policy keeps the rest.
 */
public abstract class CleanupPolicy {

    /** Whether the cache may keep file while it holds cacheSize bytes in cacheCount files. */
    protected abstract boolean shouldKeep(File file, long cacheSize, int cacheCount);

    /** Marks file as just used, then cleans up its folder. */
    public void touch(File file) {
        file.setLastModified(System.currentTimeMillis());
        File[] files = file.getParentFile().listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long cacheSize = 0;
        for (File f : files) {
            cacheSize += f.length();
        }
        int cacheCount = files.length;
        for (File f : files) {
            if (!shouldKeep(f, cacheSize, cacheCount)) {
                long length = f.length();
                if (f.delete()) {
                    cacheSize -= length;
                    cacheCount--;
                }
            }
        }
    }
}
