/*
 * A HashMap that caps its size by evicting the entry with the fewest hits, breaking ties by the
 * oldest last access. A parallel entries map holds a CacheEntry per key with a hit count and a
 * nanoTime timestamp. get bumps both on a hit, and put resets them. Eviction data is updated only
 * in get and put.
 */
package cn.zalretro.materialutil.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LruCache<K, V> extends HashMap<K, V> {

    /**
     * Default capacity used by the no-argument constructor.
     */
    private int maxSize = 20;
    private Map<K, CacheEntry> entries;
    private static short[] cipher = new short[]{212, -9214, -14766, -503
    };

    public LruCache(int maxSize) {
        super(maxSize);
        this.entries = new HashMap<K, CacheEntry>();
        this.maxSize = maxSize;
    }

    public LruCache() {
        this(20);
    }

    @Override
    public V get(Object key) {
        V val = super.get(key);
        if (val != null) {
            // Every key stored through put has an entry here. A stored null value makes get skip
            // the hit update.
            CacheEntry entry = entries.get(key);
            entry.hits++;
            // Prints the key and its new hit count to standard output on every hit.
            System.out.println(key + decrypt(0, 3, -30593) + String.valueOf(entry.hits) + decrypt(3, 4, -27352));
            entry.timestamp = System.nanoTime();
        }
        return val;
    }

    @Override
    public V put(K key, V value) {
        // Evicts before inserting, so the size never exceeds maxSize, which must be at least 1 or
        // Collections.min throws on the empty entries. Re-putting an existing key when full still
        // evicts. Example: with maxSize 2, a at 3 hits and b at 0, put(a, x) removes b and then
        // resets a to 0 hits.
        while (entries.size() >= maxSize) {
            K entryK = findEldestKey();
            entries.remove(entryK);
            this.remove(entryK);
        }
        V v = super.put(key, value);
        entries.put(key, new CacheEntry(key, 0, System.nanoTime()));
        return v;
    }

    private K findEldestKey() {
        // Collections.min uses compareTo: fewest hits first and, among equal hits, the smallest
        // timestamp.
        K eldestKey = ((CacheEntry) Collections.min(this.entries.values())).key;
        return eldestKey;
    }

    private static String decrypt(int start, int size, int key) {
        char[] arrayOfChar = new char[size - start];
        for (int i = 0; i < size - start; i++) {
            arrayOfChar[i] = (char) (cipher[(start + i)] ^ key);
        }
        return new String(arrayOfChar);
    }

    class CacheEntry implements Comparable {

        private K key;
        /**
         * Boxed Integer and Long so compareEntry can use their compareTo methods.
         */
        private Integer hits;
        private Long timestamp;
        private short[] cipher = new short[]{29491, 29458, 29455,
                29481, 29466, 29455, 29470, 29440, 29456, 29470, 29442, 29510, 18499, 18511, 18439,
                18438, 18459, 18476, 18432, 18458, 18433, 18459, 18514, 24156, 24144, 24081, 24068,
                24089, 24093, 24085, 24141
        };

        public CacheEntry(K key, Integer hits, long timestamp) {
            this.key = key;
            this.hits = hits;
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            // Joins key, hits and timestamp with separator strings from this entry's cipher table.
            return (decrypt(0, 12, 29563) + key + decrypt(12, 23, 18543) + hits + decrypt(23, 31, 24176) + timestamp + "}");
        }

        @SuppressWarnings("unchecked")
        @Override
        public int compareTo(Object arg) {
            return compareEntry((CacheEntry) arg);
        }

        @SuppressWarnings("unchecked")
        public int compareEntry(LruCache<K, V>.CacheEntry e) {
            // Entries with 2 and 5 hits compare by hits alone. Two entries with 0 hits fall back
            // to timestamp, so the one put or read earlier sorts first and is evicted.
            int diffCount = this.hits.compareTo(e.hits);
            diffCount = (diffCount == 0)
                    ? this.timestamp.compareTo(e.timestamp)
                    : diffCount;
            return diffCount;
        }

        private String decrypt(int start, int size, int key) {
            char[] arrayOfChar = new char[size - start];
            for (int i = 0; i < size - start; i++) {
                arrayOfChar[i] = (char) (cipher[(start + i)] ^ key);
            }
            return new String(arrayOfChar);
        }
    }
}
