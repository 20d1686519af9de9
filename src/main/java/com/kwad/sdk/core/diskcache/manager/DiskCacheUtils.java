package com.kwad.sdk.core.diskcache.manager;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;

/** Checks and key naming for the disk cache. */
class DiskCacheUtils {
    static void validateDirectory(File directory, String message) {
        if (directory == null) {
            throw new IllegalArgumentException(message);
        }
    }

    static void validateKey(String key, String message) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    /** The cache file name of key: its MD5 in hex, which the disk cache accepts as a key. */
    static String hashKey(String key) {
        return DigestUtils.md5Hex(key);
    }
}
