/*
 * Reads cached event records out of two preference files and returns them grouped by cache key.
 * loadEvents takes one of two paths. It can read every entry of both files through loadCache,
 * which drops keys outside the set built from the configured service names and parses each
 * remaining String value. Or it reads only the one key built from appId and reportName through
 * loadEventList. Both paths end in parseEvents, which turns stored JSON array text into JsonRecord
 * objects, and mergeMaps then joins the two files' results per key.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads cached events from preferences.
 */
public class CacheLoader {
    /**
     * Every decode call in this class reads a start/end slice of this array with its own key, so
     * inserting or removing entries shifts the slices of every later call.
     */
    private static short[] encodedStrings = {2270, 2259, 2259, 2251, 2246, 2255, 2266, 6134, 6132, 6134, 6141, 6128,
            6129, 6090, 6115, 6055, 6090, 6052, 4872, 4879, 4890, 4879, 4900, 4877, 4937, 4900, 4938, 2448, 2467, 2480,
            2491, 2465, 2456, 2484, 2491, 2484, 2482, 2480, 2471, 9106, 9093, 9089, 9092, 9152, 9089, 9100, 9100, 9152,
            9093, 9110, 9093, 9102, 9108, 9152, 9106, 9093, 9091, 9103, 9106, 9092, 9107, 1656, 1611, 1624, 1619, 1609,
            1648, 1628, 1619, 1628, 1626, 1624, 1615, 1705, 1712, 1708, 1709, 1731, 1702, 1691, 1664, 1670, 1683, 1687,
            1674, 1676, 1677, 1731, 1675, 1666, 1683, 1683, 1670, 1677, 1670, 1671, 1731, 1684, 1675, 1670, 1677, 1731,
            1664, 1681, 1670, 1666, 1687, 1670, 1731, 1671, 1666, 1687, 1666, 1731, 1669, 1676, 1681, 1731, 1681, 1670,
            1683, 1676, 1681, 1687, 1731, 1742, 1731, 1681, 1670, 1666, 1671, 1703, 1666, 1687, 1666, 1719, 1676, 1713,
            1670, 1664, 1676, 1681, 1671, 3518, 3457, 3468, 3463, 3529, 3468, 3487, 3468, 3463, 3485, 3482, 3529, 3485,
            3484, 3483, 3463, 3529, 3485, 3462, 3529, 3491, 3514, 3494, 3495, 3496, 3483, 3483, 3464, 3472, 3525, 3491,
            3514, 3494, 3495, 3529, 3500, 3473, 3466, 3468, 3481, 3485, 3456, 3462, 3463, 3529, 3457, 3464, 3482, 3529,
            3457, 3464, 3481, 3481, 3468, 3463, 3468, 3469};

    // Decodes a slice of the XOR-masked string table.
    private static String decode(int start, int end, int key) {
        // The length is end minus start, so end is exclusive; an end below start throws
        // NegativeArraySizeException.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Loads all cached events of the given preference file, keyed by cache key.
     */
    public static Map<String, List<JsonRecord>> loadCache(Context context, String accessor) {
        // A null context returns null rather than an empty map; the other path always returns a
        // new HashMap from extractStrings.
        if (context == null) {
            return null;
        }
        // filterKeys removes entries from this map through its iterator, so the map must support
        // removal and is changed in place before any value is parsed.
        Map<String, ?> wholeStatsCache = StatsPrefs.getAll(context, accessor);
        filterKeys(wholeStatsCache);
        return extractStrings(wholeStatsCache);
    }

    /**
     * Loads events from both cache files and merges them.
     */
    public static Map<String, List<JsonRecord>> loadEvents(Context context, String appId, String reportName) {
        // The same pair of file names is read in both branches, so the two results can always be
        // merged below.
        String statsName = decode(18, 27, 4987);
        String cacheName = decode(7, 18, 6037);
        Map<String, List<JsonRecord>> resultCache;
        Map<String, List<JsonRecord>> migCache;
        // A matching reportName or an empty appId selects a full read of both files. Otherwise
        // only the single key joining appId and reportName is read from each file, giving two maps
        // with at most one entry each.
        if (decode(0, 7, 2239).equals(reportName) || TextUtils.isEmpty(appId)) {
            SdkLogger.info(decode(27, 39, 2517), decode(39, 61, 9184));
            resultCache = loadCache(context, statsName);
            migCache = loadCache(context, cacheName);
        } else {
            String statsKey = StatsStringUtils.joinWithSeparator(appId, reportName);
            resultCache = loadEventList(context, statsName, statsKey);
            migCache = loadEventList(context, cacheName, statsKey);
        }
        return mergeMaps(resultCache, migCache);
    }

    /**
     * Returns the other map itself when one is empty. When both have entries, lists from migCache
     * are appended in place to resultCache's lists. Keys found only in migCache are kept.
     * Example: {a:[1]} with {a:[2], b:[3]} gives {a:[1,2], b:[3]}.
     */
    private static Map<String, List<JsonRecord>> mergeMaps(Map<String, List<JsonRecord>> resultCache,
                                                           Map<String, List<JsonRecord>> migCache) {
        if (resultCache.size() == 0 && migCache.size() == 0) {
            return new HashMap<String, List<JsonRecord>>();
        }

        if (resultCache.size() == 0) {
            return migCache;
        }

        if (migCache.size() == 0) {
            return resultCache;
        }

        // Starting from a copy of migCache keeps its keys that resultCache lacks. Shared keys are
        // then overwritten with resultCache's own list objects, so the returned map holds the same
        // lists as resultCache.
        Map<String, List<JsonRecord>> mergedMap = new HashMap<String, List<JsonRecord>>(migCache);
        for (Map.Entry<String, List<JsonRecord>> entry : resultCache.entrySet()) {
            String key = entry.getKey();
            List<JsonRecord> previousEvents = entry.getValue();
            List<JsonRecord> migratingEvents = migCache.get(key);
            if (migratingEvents != null) {
                previousEvents.addAll(migratingEvents);
            }
            mergedMap.put(key, previousEvents);
        }
        return mergedMap;

    }

    /**
     * Adds an entry for statsKey only when stats is non-empty text holding a non-empty JSON array;
     * otherwise beanList is left unchanged. Elements that are not objects, or that fromJson
     * rejects, are logged and skipped, so a key can map to an empty list when every element fails.
     * An existing entry for statsKey is replaced.
     */
    private static void parseEvents(String statsKey, String stats, Map<String, List<JsonRecord>> beanList) {
        String tag = decode(61, 73, 1597);
        List<JsonRecord> eventList = new ArrayList<>();
        JSONArray jsonArray;
        try {
            if (TextUtils.isEmpty(stats)) {
                return;
            }
            jsonArray = new JSONArray(stats);
            if (jsonArray.length() == 0) {
                return;
            }
        } catch (JSONException ex) {
            SdkLogger.warn(tag, decode(143, 200, 3561));
            return;
        }
        for (int index = 0; index < jsonArray.length(); index++) {
            JsonRecord record = new JsonRecord();
            try {
                // A record is added only after fromJson returns, so a record that threw partway is
                // never kept.
                record.fromJson(jsonArray.getJSONObject(index));
                eventList.add(record);
            } catch (JSONException ex) {
                SdkLogger.warn(tag, decode(73, 143, 1763));
            }
        }
        beanList.put(statsKey, eventList);
    }

    /**
     * Keeps only entries whose key is in the set StatsStringUtils.expandSuffixes builds from
     * AppContext.getServiceNames. Removing through the iterator keeps the iteration valid while
     * the map shrinks.
     */
    private static void filterKeys(Map<String, ?> stats) {
        Set<? extends Map.Entry<String, ?>> cachedStats = stats.entrySet();
        Iterator<? extends Map.Entry<String, ?>> eventIterator = cachedStats.iterator();
        Set<String> nameList = StatsStringUtils.expandSuffixes(AppContext.getServiceNames());
        while (eventIterator.hasNext()) {
            Map.Entry<String, ?> entry = eventIterator.next();
            String eventId = entry.getKey();
            if (!nameList.contains(eventId)) {
                eventIterator.remove();
            }
        }
    }

    /**
     * The empty default makes a missing key yield an empty map, since parseEvents returns early on
     * empty text.
     */
    public static Map<String, List<JsonRecord>> loadEventList(Context context, String tag, String key) {
        String stats = StatsPrefs.getString(context, tag, key, "");
        HashMap<String, List<JsonRecord>> beanList = new HashMap<String, List<JsonRecord>>();
        parseEvents(key, stats, beanList);
        return beanList;
    }

    /**
     * Values that are not Strings are skipped without logging, and each String value is parsed
     * under its own key.
     */
    private static Map<String, List<JsonRecord>> extractStrings(Map<String, ?> input) {
        HashMap<String, List<JsonRecord>> cache = new HashMap<>();
        for (Map.Entry<String, ?> entry : input.entrySet()) {
            final String key = entry.getKey();
            if (entry.getValue() instanceof String) {
                parseEvents(key, (String) entry.getValue(), cache);
            }
        }
        return cache;
    }

}
