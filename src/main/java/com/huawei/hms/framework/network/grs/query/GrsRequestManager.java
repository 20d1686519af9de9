/*
 * Coordinates GRS queries so that concurrent requests for the same parameter key share one
 * background Future. requestSync derives a key from GrsBaseInfo. Under a lock it either reuses a
 * holder in futureCache that still reports valid, returns null when ExpiringCache holds a valid
 * entry, or submits a GrsQueryManager query to the cached pool and records its Future. The caller
 * then blocks on that Future outside the lock. requestAsync runs requestSync on the same pool and
 * reports through notifyCallback, and removeFuture drops a key so the next call starts a fresh
 * query.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsCallback;
import com.huawei.hms.framework.network.grs.cache.GrsCacheManager;
import com.huawei.hms.framework.network.grs.report.FutureHolder;
import com.huawei.hms.framework.network.grs.util.ExpiringCache;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class GrsRequestManager {

    /**
     * Masked characters for every string this class needs; each decode call reads its own slice
     * with its own key, so slices must not be shifted when the array is edited.
     */
    private static short[] ENCODED_CHARS = new short[]{(short)8331, (short)8350, (short)8351, (short)8339, (short)8350, (short)8361, (short)8381, (short)8377, (short)8361, (short)8383, (short)8376, (short)8335, (short)8355, (short)8354, (short)8376, (short)8382, (short)8355, (short)8352, (short)8352, (short)8361, (short)8382, (short)8417, (short)8344, (short)8365, (short)8383, (short)8359, (short)7949, (short)7994, (short)7982, (short)7978, (short)7994, (short)7980, (short)7979, (short)7964, (short)7984, (short)7985, (short)7979, (short)7981, (short)7984, (short)7987, (short)7987, (short)7994, (short)7981, (short)5351, (short)5330, (short)5331, (short)5362, (short)5317, (short)5331, (short)5328, (short)5327, (short)5326, (short)5331, (short)5317, (short)5248, (short)5321, (short)5331, (short)5248, (short)5326, (short)5333, (short)5324, (short)5324, (short)690, (short)647, (short)646, (short)679, (short)656, (short)646, (short)645, (short)666, (short)667, (short)646, (short)656, (short)725, (short)668, (short)646, (short)725, (short)667, (short)666, (short)641, (short)725, (short)667, (short)640, (short)665, (short)665, (short)1691, (short)1708, (short)1720, (short)1724, (short)1708, (short)1722, (short)1725, (short)1674, (short)1702, (short)1703, (short)1725, (short)1723, (short)1702, (short)1701, (short)1701, (short)1708, (short)1723, (short)2041, (short)2030, (short)2042, (short)2046, (short)2030, (short)2040, (short)2047, (short)1963, (short)2047, (short)2020, (short)1963, (short)2040, (short)2030, (short)2041, (short)2045, (short)2030, (short)2041, (short)1963, (short)2044, (short)2018, (short)2047, (short)2019, (short)1963, (short)2040, (short)2030, (short)2041, (short)2045, (short)2018, (short)2024, (short)2030, (short)1963, (short)2021, (short)2026, (short)2022, (short)2030, (short)1963, (short)2018, (short)2040, (short)1969, (short)1963, (short)8776, (short)8831, (short)8811, (short)8815, (short)8831, (short)8809, (short)8814, (short)8793, (short)8821, (short)8820, (short)8814, (short)8808, (short)8821, (short)8822, (short)8822, (short)8831, (short)8808, (short)1727, (short)1726, (short)1699, (short)1680, (short)1701, (short)1700, (short)1669, (short)1714, (short)1702, (short)1698, (short)1714, (short)1700, (short)1699, (short)1685, (short)1714, (short)1718, (short)1721, (short)1783, (short)1770, (short)1770, (short)1783, (short)1721, (short)1698, (short)1723, (short)1723, (short)1783, (short)1720, (short)1701, (short)1783, (short)1701, (short)1714, (short)1702, (short)1698, (short)1714, (short)1700, (short)1699, (short)1783, (short)1717, (short)1723, (short)1720, (short)1716, (short)1724, (short)1783, (short)1726, (short)1700, (short)1783, (short)1701, (short)1714, (short)1723, (short)1714, (short)1718, (short)1700, (short)1714, (short)1715, (short)1785, (short)9768, (short)9759, (short)9739, (short)9743, (short)9759, (short)9737, (short)9742, (short)9785, (short)9749, (short)9748, (short)9742, (short)9736, (short)9749, (short)9750, (short)9750, (short)9759, (short)9736, (short)6237, (short)6210, (short)6223, (short)6212, (short)6154, (short)6217, (short)6210, (short)6223, (short)6217, (short)6209, (short)6154, (short)6232, (short)6223, (short)6233, (short)6239, (short)6214, (short)6238, (short)6150, (short)6154, (short)6220, (short)6211, (short)6212, (short)6222, (short)6154, (short)6243, (short)6212, (short)6238, (short)6223, (short)6232, (short)6232, (short)6239, (short)6234, (short)6238, (short)6223, (short)6222, (short)6255, (short)6226, (short)6217, (short)6223, (short)6234, (short)6238, (short)6211, (short)6213, (short)6212, (short)6150, (short)6154, (short)6217, (short)6210, (short)6223, (short)6217, (short)6209, (short)6154, (short)6213, (short)6238, (short)6210, (short)6223, (short)6232, (short)6233, (short)1376, (short)1367, (short)1347, (short)1351, (short)1367, (short)1345, (short)1350, (short)1393, (short)1373, (short)1372, (short)1350, (short)1344, (short)1373, (short)1374, (short)1374, (short)1367, (short)1344, (short)711, (short)728, (short)725, (short)734, (short)656, (short)723, (short)728, (short)725, (short)723, (short)731, (short)656, (short)706, (short)725, (short)707, (short)709, (short)732, (short)708, (short)668, (short)656, (short)726, (short)729, (short)734, (short)724, (short)656, (short)757, (short)712, (short)725, (short)723, (short)709, (short)708, (short)729, (short)735, (short)734, (short)757, (short)712, (short)723, (short)725, (short)704, (short)708, (short)729, (short)735, (short)734, (short)668, (short)656, (short)723, (short)728, (short)725, (short)723, (short)731, (short)656, (short)735, (short)708, (short)728, (short)725, (short)706, (short)707, (short)3759, (short)3736, (short)3724, (short)3720, (short)3736, (short)3726, (short)3721, (short)3774, (short)3730, (short)3731, (short)3721, (short)3727, (short)3730, (short)3729, (short)3729, (short)3736, (short)3727, (short)9231, (short)9232, (short)9245, (short)9238, (short)9304, (short)9243, (short)9232, (short)9245, (short)9243, (short)9235, (short)9304, (short)9226, (short)9245, (short)9227, (short)9229, (short)9236, (short)9228, (short)9300, (short)9304, (short)9246, (short)9233, (short)9238, (short)9244, (short)9304, (short)9275, (short)9241, (short)9238, (short)9243, (short)9245, (short)9236, (short)9236, (short)9241, (short)9228, (short)9233, (short)9239, (short)9238, (short)9277, (short)9216, (short)9243, (short)9245, (short)9224, (short)9228, (short)9233, (short)9239, (short)9238, (short)9300, (short)9304, (short)9243, (short)9232, (short)9245, (short)9243, (short)9235, (short)9304, (short)9239, (short)9228, (short)9232, (short)9245, (short)9226, (short)9227};

    // Decodes a string stored XOR-masked in ENCODED_CHARS.
    private static String decode(int start, int end, int key) {
        // The result length is end - start, so decode(0, 26, k) yields 26 chars from indices 0 to
        // 25. A start past end gives a negative size and throws, and an end past the array throws
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for(int i = 0; i < end - start; ++i) {
            // The XOR is done on int values, and the cast to char keeps the low 16 bits.
            chars[i] = (char)(ENCODED_CHARS[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * One pool runs both the query tasks and the requestAsync wrappers, and it is also handed to
     * GrsQueryManager.query for its own work.
     */
    private ExecutorService executor;

    /**
     * Stays null until setLocalConfig is called. The field is read when each query task starts, so
     * a value set later only reaches tasks started afterwards.
     */
    private GrsCacheManager localConfig;

    /**
     * Maps the key from getGrsParasKey to the holder of that key's in-flight or finished query.
     * Entries leave only through removeFuture or when a new put replaces them.
     */
    private Map<String, FutureHolder> futureCache;

    public GrsRequestManager() {
        // The pool is built from a decoded string argument, and the map starts with an initial
        // capacity of 16.
        this.executor = ExecutorsUtils.newCachedThreadPool(decode(0, 26, 8396));
        this.futureCache = new ConcurrentHashMap(16);
    }

    /**
     * Makes the lookup in futureCache and the later put one atomic step, so two threads with the
     * same key cannot both submit a query.
     */
    private final Object lock = new Object();

    /**
     * A null callback is ignored. A null response, which covers a cache hit as well as any
     * failure, goes to onFailure, and anything else goes to onResponse, each after a verbose log.
     */
    private void notifyCallback(GrsResponse response, GrsCallback callback) {
        if (callback != null) {
            String tag = decode(26, 43, 8031);
            if (response == null) {
                Logger.v(tag, decode(43, 62, 5280));
                callback.onFailure();
            } else {
                Logger.v(tag, decode(62, 85, 757));
                callback.onResponse(response);
            }
        }
    }

    /**
     * Blocks until the query for this key finishes. Returns null when ExpiringCache already holds
     * a valid entry, or when the wait is cancelled, interrupted or the task throws.
     */
    public GrsResponse requestSync(final GrsBaseInfo baseInfo, final Context context, final String key) {
        Future future;

        Logger.d(decode(85, 102, 1737), decode(102, 142, 1931) + key);
        // The key is computed outside the lock. It must match the form later passed to
        // removeFuture.
        String keyValue = baseInfo.getGrsParasKey(false, true, context);

        synchronized (lock) {
            ExpiringCache.CacheEntry cacheEntry = ExpiringCache.getEntry(keyValue);
            FutureHolder futureHolder = this.futureCache.get(keyValue);

            // Another caller's query for the same key is joined rather than repeated; validity is
            // left to FutureHolder.
            if (futureHolder != null && futureHolder.isValid()) {
                future = futureHolder.getFuture();
            } else {
                // Nothing is submitted here, and the caller gets the same null as on failure.
                if (cacheEntry != null && cacheEntry.isValid()) {
                    return null;
                }

                Logger.d(decode(142, 159, 8730), decode(159, 214, 1751));
                future = this.executor.submit(new Callable<GrsResponse>() {
                    public GrsResponse queryGrs() {
                        // A fresh GrsQueryManager is built per task. It reads the outer
                        // localConfig field at run time, not at submit time.
                        GrsQueryManager queryManager = new GrsQueryManager(baseInfo, context, localConfig);
                        return queryManager.query(executor, key);
                    }

                    @Override
                    public GrsResponse call() {
                        return queryGrs();
                    }
                });
                // Overwrites any holder that no longer reports valid for this key.
                this.futureCache.put(keyValue, new FutureHolder(future));
            }
        }

        try {
            // Waiting happens after leaving the lock, so callers for other keys are not held up.
            // Every caller sharing the Future receives the same response object.
            return (GrsResponse) future.get();
        } catch (CancellationException e) {
            // Cancelled, failed and interrupted waits are each only logged and then fall through
            // to the null return.
            Logger.w(decode(362, 379, 3837), decode(379, 438, 9336), e);
        } catch (ExecutionException e) {
            Logger.w(decode(289, 306, 1330), decode(306, 362, 688), e);
        } catch (InterruptedException e) {
            Logger.w(decode(214, 231, 9850), decode(231, 289, 6186), e);
        }

        return null;
    }

    /**
     * Returns at once. The wrapper holds a pool thread while requestSync blocks, and because the
     * pool is cached it grows instead of deadlocking.
     */
    public void requestAsync(final GrsBaseInfo baseInfo, final Context context, final GrsCallback callback, final String key) {
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                GrsResponse response = requestSync(baseInfo, context, key);
                notifyCallback(response, callback);
            }
        });
    }

    /**
     * Takes effect for query tasks that start after this call; it does not rebind queries already
     * running.
     */
    public void setLocalConfig(GrsCacheManager localConfig) {
        this.localConfig = localConfig;
    }

    /**
     * Taken under the same lock as requestSync, so a removal cannot fall between its check and its
     * put.
     */
    public void removeFuture(String key) {
        synchronized (lock) {
            this.futureCache.remove(key);
        }
    }
}
