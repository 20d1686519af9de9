/*
 * Keeps a process-wide index from emotion keys to absolute file paths, split into a full-image
 * table and a thumbnail table, each tied to its own subdirectory under a base directory. init
 * builds the base directory from a root and creates it if absent. It then seeds both tables by
 * scanning the files already there. putPath adds entries as downloads finish, and getPath and
 * contains read the tables. init must run first, because both directory getters return an empty
 * string while baseDir is unset.
 */
package com.kwad.sdk.emotion.cache;

import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EmotionFileCache {
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile EmotionFileCache instance;
    private static short[] encodedStrings = {7655, 7663, 7673, 7673, 7659, 7661, 7663, 7637, 7663, 7655, 7653, 7648,
            7651, 7637, 7672, 7663, 7673, 7653, 7679, 7672, 7657, 7663, 9324, 9330, 9342, 9331, 9331, 1799, 1804, 1794};
    private String baseDir;

    // Used to store path of each cache file for quick access
    private Map<String, String> imagePaths = new ConcurrentHashMap<>();
    private Map<String, String> thumbPaths = new ConcurrentHashMap<>();

    /**
     * Builds a string by XORing each table entry from start (inclusive) to end (exclusive) with
     * key, so the range 0 to 22 gives a 22-character string.
     */
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    private EmotionFileCache() {
    }

    public static EmotionFileCache getInstance() {
        if (instance == null) {
            synchronized (EmotionFileCache.class) {
                if (instance == null) {
                    instance = new EmotionFileCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a key that was never scanned or put, which callers treat as a cache miss.
     */
    public String getPath(String key,
                          boolean thumb) {
        return thumb ? thumbPaths.get(key) : imagePaths.get(key);
    }


    /**
     * A second call rescans and overwrites matching keys, but it does not remove entries for files
     * that have since gone from disk.
     */
    public void init(String rootDir) {
        baseDir = rootDir + File.separator + decodeString(0, 22, 7562);

        File dir = new File(baseDir);
        if (!dir.exists()) {
            dir.mkdir();
        }

        File imageDir = new File(getImageDir());
        if (imageDir.exists() && imageDir.isDirectory()) {
            File[] files = imageDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    // The key is the file name without its last extension, so "abc.png" maps to
                    // "abc". Names with no dot, or whose only dot is the first character (index
                    // 0), are skipped.
                    int index = f.getName().lastIndexOf('.');
                    if (index > 0) {
                        imagePaths.put(f.getName().substring(0, index), f.getAbsolutePath());
                    }
                }
            }
        }

        File thumbDir = new File(getThumbDir());
        if (thumbDir.exists() && thumbDir.isDirectory()) {
            File[] files = thumbDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    int index = f.getName().lastIndexOf('.');
                    if (index > 0) {
                        thumbPaths.put(f.getName().substring(0, index), f.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * The stored path is the directory, a separator and value, so value must be a bare file name.
     * With baseDir unset, the path starts with the separator alone.
     */
    void putPath(String key,
                 String value, boolean thumb) {

        (thumb ? thumbPaths : imagePaths).put(key, (thumb ?
                getThumbDir() : getImageDir()) + File.separator + value);
    }

    String getImageDir() {
        return TextUtils.isEmpty(baseDir) ? "" : baseDir + File.separator + decodeString(22, 27, 9247);
    }

    public boolean contains(String key, boolean thumb) {
        return thumb ? thumbPaths.containsKey(key) : imagePaths.containsKey(key);
    }

    String getThumbDir() {
        return TextUtils.isEmpty(baseDir) ? "" : baseDir + File.separator + decodeString(27, 30, 1893);
    }
}
