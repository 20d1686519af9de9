/*
 * Cleanup rule that keeps files only while the cache size the caller passes in is at or under a
 * fixed positive limit; the file and the count are ignored.
 */
package com.kwad.sdk.core.videocache.naming;

import java.io.File;

/**
 * @CleanupPolicy implementation which compare current cache size with certain value.
 */
public class SizeCleanupPolicy extends CleanupPolicy {
    private static short[] encoded = new short[]{7553, 7597, 7604, 7660, 7615, 7589, 7606, 7593, 7660, 7585, 7609, 7615, 7608, 7660, 7598, 7593, 7660, 7612, 7587, 7615, 7589, 7608, 7589, 7610, 7593, 7660, 7586, 7609, 7585, 7598, 7593, 7614, 7661};
    private final long maxSize;

    public SizeCleanupPolicy(long maxSize) {
        // A zero or negative limit is rejected with IllegalArgumentException, which carries a
        // decoded message.
        if (maxSize <= 0) {
            throw new IllegalArgumentException(decode(0, 33, 7628));
        }
        this.maxSize = maxSize;
    }

    @Override
    protected boolean shouldKeep(File file, long cacheSize, int cacheCount) {
        // Example: with maxSize 100, a cacheSize of 100 keeps the file and 101 does not.
        return cacheSize <= this.maxSize;
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
}
