/*
 * Holds the settings used to open the disk cache and can be built only through the nested Builder.
 * The Builder checks each value as it is set and copies the result into a new instance, and
 * CacheManager.init reads the fields directly.
 */
package com.kwad.sdk.core.diskcache.manager;

import android.content.Context;

import java.io.File;

public class CacheConfig {

    /**
     * Size limit in megabytes; CacheManager.init multiplies it by 1024 twice, so the default 100
     * becomes 104857600 bytes.
     */
    long maxSize;
    /**
     * Number of values stored per cache entry; downloads only write value 0.
     */
    int valueCount;
    File directory;
    Context context;

    private CacheConfig() {
    }

    public static class Builder {

        private File directory;
        private int valueCount = 1;
        private long maxSize = 100; //单位M
        private Context context;

        /**
         * The application context is kept rather than the caller's, so the config does not hold on
         * to a shorter-lived context.
         */
        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setValueCount(int valueCount) {
            if (valueCount <= 0) {
                throw new IllegalArgumentException(decodeString(0, 15, 2674));
            }
            this.valueCount = valueCount;
            return this;
        }

        public Builder setMaxSize(long maxSize) {
            if (maxSize <= 0) {
                throw new IllegalArgumentException(decodeString(15, 27, 1145));
            }
            this.maxSize = maxSize;
            return this;
        }

        public Builder setDirectory(File directory) {
            DiskCacheUtils.validateDirectory(directory, decodeString(27, 54, 9764));
            this.directory = directory;
            return this;
        }

        /**
         * directory stays null unless setDirectory was called, and init dereferences it, so set it
         * before building.
         */
        public CacheConfig build() {
            CacheConfig config = new CacheConfig();
            config.context = context;
            config.valueCount = valueCount;
            config.maxSize = maxSize;
            config.directory = directory;
            return config;
        }

        private static String decodeString(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encodedChars[start + index] ^ key);
            }
            return new String(chars);
        }

        private static short[] encodedChars = {2579, 2562, 2562, 2596, 2583, 2560, 2561, 2587, 2589, 2588, 2642, 2638, 2639, 2642, 2626, 1044, 1048, 1025, 1066, 1040, 1027, 1052, 1113, 1093, 1092, 1113, 1097, 9792, 9805, 9814, 9793, 9799, 9808, 9803, 9814, 9821, 9732, 9805, 9815, 9732, 9802, 9803, 9808, 9732, 9797, 9800, 9800, 9803, 9811, 9732, 9802, 9809, 9800, 9800};
    }
}
