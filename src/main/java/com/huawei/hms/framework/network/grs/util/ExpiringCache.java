/*
 * Process-wide store that maps string keys to CacheEntry objects in one static ConcurrentHashMap
 * shared by all callers. getEntry and putEntry each wrap a single map lookup or insertion with
 * verbose log lines that report the map size before and after. Entries are never removed or
 * checked for age here; callers ask each CacheEntry, through isValid, whether its age on the
 * elapsed-realtime clock is still within its maximum.
 */
package com.huawei.hms.framework.network.grs.util;

import android.os.SystemClock;

import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExpiringCache {

    // XOR-decodes the slice [dataIndex, len) of encryptedChars
    private static String decryptString(int dataIndex, int len, int secret) {
        char[] chars = new char[len - dataIndex];
        for(int i=0;i<len - dataIndex;i++) chars[i] = (char) (encryptedChars[dataIndex+i] ^ secret);
        return new String(chars);
    }
    private static short[] encryptedChars = {5512, 5508, 5525, 5573, 5526, 5516, 5535, 5504, 5573, 5514, 5507, 5573,
        5506, 5504, 5521, 5573, 5516, 5526, 5573, 5511, 5504, 5507, 5514, 5527, 5504, 5599, 4991, 4936, 4956, 4952, 4936,
        4958, 4953, 4984, 4953, 4932, 4929, 9591, 9595, 9578, 9530, 9577, 9587, 9568, 9599, 9530, 9589, 9596, 9530, 9597,
        9599, 9582, 9530, 9587, 9577, 9530, 9595, 9596, 9582, 9599, 9576, 9504, 6512, 6524, 6509, 6461, 6510, 6516, 6503,
        6520, 6461, 6514, 6523, 6461, 6509, 6504, 6505, 6461, 6516, 6510, 6461, 6527, 6520, 6523, 6514, 6511, 6520, 6439,
        5144, 5167, 5179, 5183, 5167, 5177, 5182, 5151, 5182, 5155, 5158, 9102, 9090, 9107, 9155, 9104, 9098, 9113, 9094,
        9155, 9100, 9093, 9155, 9107, 9110, 9111, 9155, 9098, 9104, 9155, 9090, 9093, 9111, 9094, 9105, 9177};
    /**
     * ConcurrentHashMap lets the unsynchronized static methods be called from several threads, and
     * it throws NullPointerException for a null key or value.
     */
    private static Map<String,CacheEntry> cache = new ConcurrentHashMap<>(16);

    /**
     * Returns null when the key is absent; an expired entry is still returned, so the caller has
     * to check isValid itself.
     */
    public static CacheEntry getEntry(final String key) {
        Logger.v(ExpiringCache.decryptString(26, 37, 4909), ExpiringCache.decryptString(0, 26, 5605) + cache.size());
        final CacheEntry value = cache.get(key);
        Logger.v(ExpiringCache.decryptString(26, 37, 4909), ExpiringCache.decryptString(37, 62, 9498) + cache.size());
        return value;
    }

    /**
     * A second put with the same key replaces the earlier entry.
     */
    public static void putEntry(final String key, final CacheEntry value) {
        Logger.v(ExpiringCache.decryptString(88, 99, 5194), ExpiringCache.decryptString(62, 88, 6429) + cache.size());
        cache.put(key, value);
        Logger.v(ExpiringCache.decryptString(88, 99, 5194), ExpiringCache.decryptString(99, 124, 9187) + cache.size());
    }

    public static class CacheEntry {
        private long storedAtMillis;
        private long maxAgeMillis;

        /**
         * The maximum age comes first and the store time second; storedAtMillis must be a
         * SystemClock.elapsedRealtime() reading for the comparison in isValid to make sense.
         */
        public CacheEntry(long maxAgeMillis, long storedAtMillis) {
            this.maxAgeMillis = maxAgeMillis;
            this.storedAtMillis = storedAtMillis;
        }

        public boolean isValid() {
            // An entry stored at 10000 with a maximum of 5000 stays valid through 15000 inclusive
            // and turns invalid at 15001; this clock keeps running during sleep and is not moved
            // by changes to the wall clock.
            return SystemClock.elapsedRealtime() - storedAtMillis <= maxAgeMillis;
        }
    }
}
