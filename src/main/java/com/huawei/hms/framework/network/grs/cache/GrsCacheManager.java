/*
 * Keeps an in-memory cache of parsed service configuration, with an expiry time per entry, and
 * mirrors both into a GrsPreferenceStore. Every entry is keyed by what
 * GrsBaseInfo.getGrsParasKey(false, true, context) returns. loadFromStorage fills the cache from
 * the store and saveResponse fills it from a fresh GrsResponse. getServiceMap and getValue read
 * it, report a status through the QueryCallback, and ask the GrsRequestManager for an asynchronous
 * refresh when the expiry check with a 300000 ms offset fires. clearCache drops a key from memory
 * and from the request manager's pending futures.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsConfigParser;
import com.huawei.hms.framework.network.grs.query.GrsRequestManager;
import com.huawei.hms.framework.network.grs.query.GrsResponse;
import com.huawei.hms.framework.network.grs.util.ExpiryChecker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GrsCacheManager {
    private static short[] ENCODED_CHARS = {4521, 4532, 4528, 4536, 3274, 660, 684, 739, 2584, 2580, 2581, 2573, 2590, 2569, 2575,
            2651, 2574, 2569, 2583, 2603, 2586, 2569, 2586, 2582, 2608, 2590, 2562, 2651, 2589, 2569, 2580, 2582, 2651,
            2600, 2575, 2569, 2578, 2581, 2588, 2651, 2575, 2580, 2651, 2615, 2580, 2581, 2588, 2651, 2584, 2586, 2575,
            2584, 2579, 2651, 2613, 2574, 2582, 2585, 2590, 2569, 2621, 2580, 2569, 2582, 2586, 2575, 2622, 2563, 2584,
            2590, 2571, 2575, 2578, 2580, 2581, 2645, 937, 940, 952, 957, 936, 953, 1020, 959, 957, 959, 948, 953, 1020,
            954, 942, 947, 945, 1020, 943, 953, 942, 938, 953, 942, 1020, 954, 957, 949, 944, 953, 952, 8668, 8641,
            8645, 8653, 5620, 5609, 5613, 5605, 4206, 8376};
    private static String TAG = decodeString(116, 117, 8409);
    /**
     * Maps a key to service names, and each service name to its name/value map; ConcurrentHashMap
     * rejects null keys and values, so each parsed map stored here must be non-null.
     */
    private Map<String, Map<String, Map<String, String>>> cacheMap = new ConcurrentHashMap(16);
    /**
     * Expiry time per key, handed to ExpiryChecker; a key missing here passes null to it.
     */
    private Map<String, Long> expireTimes = new ConcurrentHashMap(16);
    private GrsRequestManager listener;
    private GrsPreferenceStore store;

    // XOR-decodes the slice [start, end) of ENCODED_CHARS with the given key
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED_CHARS[start + i] ^ key);
        }
        return new String(chars);
    }

    public GrsCacheManager(GrsPreferenceStore grsPreferenceStore, GrsRequestManager requestManager) {
        this.store = grsPreferenceStore;
        this.listener = requestManager;
        // Registers this cache with the request manager, so the manager holds a reference before
        // construction finishes.
        requestManager.setLocalConfig(this);
    }

    /**
     * If the entry has expired, sets status 2 and starts no refresh. Otherwise it sets status 1
     * and, when the 300000 ms offset check fires, starts an asynchronous request that carries the
     * service name str.
     */
    private void checkAndRefresh(GrsBaseInfo grsBaseInfo, QueryCallback queryCallback, Context context, String str) {
        String grsParasKey = grsBaseInfo.getGrsParasKey(false, true, context);
        Long l = this.expireTimes.get(grsParasKey);
        if (ExpiryChecker.isExpired(l)) {
            queryCallback.setStatus(2);
            return;
        }
        if (ExpiryChecker.isExpiredWithOffset(l, 300000L)) {
            this.listener.requestAsync(grsBaseInfo, context, null, str);
        }
        queryCallback.setStatus(1);
    }

    /**
     * Runs the same offset check as checkAndRefresh, but with no callback or service name; the key
     * comes in already computed.
     */
    private void refreshIfStale(GrsBaseInfo grsBaseInfo, String str, Context context) {
        if (ExpiryChecker.isExpiredWithOffset(this.expireTimes.get(str), 300000L)) {
            this.listener.requestAsync(grsBaseInfo, context, null, null);
        }
    }

    public String getValue(GrsBaseInfo grsBaseInfo, String str, String str2, QueryCallback queryCallback, Context context) {
        Map<String, String> serviceMap = getServiceMap(grsBaseInfo, str, queryCallback, context);
        // An uncached key gives an empty map, so get returns null there too; this branch is
        // reached only when a cached map lacks service str.
        if (serviceMap == null) {
            return null;
        }
        return serviceMap.get(str2);
    }

    /**
     * Tells two cases apart. Nothing cached for the key gives a new empty HashMap and leaves the
     * callback untouched. Cached gives the named service's map, null if that service is absent,
     * and sets the status even when the entry has expired.
     */
    public Map<String, String> getServiceMap(GrsBaseInfo grsBaseInfo, String str, QueryCallback queryCallback, Context context) {
        String grsParasKey = grsBaseInfo.getGrsParasKey(false, true, context);
        Map<String, Map<String, String>> map = this.cacheMap.get(grsParasKey);
        if (map != null && !map.isEmpty()) {
            checkAndRefresh(grsBaseInfo, queryCallback, context, str);
            return map.get(str);
        }
        return new HashMap();
    }

    public void loadFromStorage(GrsBaseInfo grsBaseInfo, Context context) {
        String grsParasKey = grsBaseInfo.getGrsParasKey(false, true, context);
        String string = this.store.getString(grsParasKey, "");
        // The expiry time is stored under the same key plus a suffix; if it is absent, a decoded
        // default is used.
        String string2 = this.store.getString(grsParasKey + decodeString(0, 4, 4573), decodeString(4, 5, 3322));
        // Stays 0 when the stored time is empty, does not match the decoded pattern, or is too
        // large for a long.
        long j6 = 0;
        if (!TextUtils.isEmpty(string2) && string2.matches(decodeString(5, 8, 712))) {
            try {
                j6 = Long.parseLong(string2);
            } catch (NumberFormatException e6) {
                Logger.w(TAG, decodeString(8, 76, 2683), e6);
            }
        }
        // The parsed map and the time replace whatever memory held for this key; a refresh is
        // requested afterwards if the offset check fires.
        Map<String, Map<String, String>> map = GrsConfigParser.parse(string);
        this.cacheMap.put(grsParasKey, map);
        this.expireTimes.put(grsParasKey, Long.valueOf(j6));
        refreshIfStale(grsBaseInfo, grsParasKey, context);
    }

    public void saveResponse(GrsBaseInfo grsBaseInfo, GrsResponse grsResponse, Context context) {
        // Result code 2 leaves both memory and the store untouched.
        if (grsResponse.getResultCode() == 2) {
            Logger.w(TAG, decodeString(76, 107, 988));
            return;
        }
        String grsParasKey = grsBaseInfo.getGrsParasKey(false, true, context);
        String config = grsResponse.getConfig();
        // The store is written before memory; getExpireTime() must be a decimal long string for
        // the parse below.
        this.store.putString(grsParasKey, config);
        this.store.putString(grsParasKey + decodeString(107, 111, 8616), grsResponse.getExpireTime());
        this.cacheMap.put(grsParasKey, GrsConfigParser.parse(config));
        this.expireTimes.put(grsParasKey, Long.valueOf(Long.parseLong(grsResponse.getExpireTime())));
    }

    public void clearCache(GrsBaseInfo grsBaseInfo, Context context) {
        String grsParasKey = grsBaseInfo.getGrsParasKey(false, true, context);
        GrsPreferenceStore grsPreferenceStore = this.store;
        String timeKeySuffix = decodeString(111, 115, 5504);
        // Overwrites the stored time with a decoded constant instead of removing it; the stored
        // config string stays in the store.
        grsPreferenceStore.putString(grsParasKey + timeKeySuffix, decodeString(115, 116, 4190));
        this.expireTimes.remove(grsParasKey);
        this.cacheMap.remove(grsParasKey);
        // Also drops any pending request future for this key; a later query then finds no cached
        // map and gets an empty one.
        this.listener.removeFuture(grsParasKey);
    }
}
