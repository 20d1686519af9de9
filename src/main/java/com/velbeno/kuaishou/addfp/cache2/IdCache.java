/*
 * Serves one string value read from a content provider, with a process-wide cache and a blocking
 * request that runs the query on a background thread. getInstance builds a single instance. Its
 * constructor compares a system property, read by reflection, with a fixed one-character string,
 * and only on a match does it mark the cache available and start a HandlerThread with a
 * CacheHandler. requestValue posts a message to that handler and waits up to two seconds for
 * CacheHandler to store a result in pendingValue. getValue uses selector 0, keeps that result in
 * cachedValue and registers a content observer once. Every field except context and available is
 * static and shared by all callers.
 */
package com.velbeno.kuaishou.addfp.cache2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velbeno.kuaishou.addfp.android.binder.Logger;

public class IdCache {
    /**
     * Written by CacheHandler on the worker thread and read by requestValue after it wakes. A
     * reply that arrives after a timeout stays here until a later request reads it.
     */
    static String pendingValue;
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile IdCache instance;
    /**
     * requestValue holds this monitor while posting and waiting, and CacheHandler takes it to
     * notify.
     */
    static Object lock;
    private static CacheObserver providerObserver;
    private static CacheObserver sdkObserver;
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    /**
     * Registered at most once, by the first getValue call that misses the cache.
     */
    private static CacheObserver valueObserver;
    /**
     * Once non-null, getValue returns it without another request.
     */
    private static String cachedValue;
    private static short[] codes = {9732, 9745, 9734, 9735, 9757, 9735, 9728, 9818, 9735, 9741, 9735, 9818, 9757, 9744,
            9745, 9754, 9728, 9757, 9746, 9757, 9745, 9734, 9757, 9744, 9818, 9735, 9729, 9732, 9732, 9755, 9734, 9728,
            9745, 9744, 9206, 289, 5221, 5242, 5221, 5244, 5196, 5220, 5244, 5217, 5240, 6450, 6461, 6455, 6433, 6460,
            6458, 6455, 6525, 6460, 6432, 6525, 6400, 6442, 6432, 6439, 6454, 6462, 6403, 6433, 6460, 6435, 6454, 6433,
            6439, 6458, 6454, 6432, 1863, 1861, 1876, 961, 986, 991, 986, 987, 963, 986, 3606, 3610, 3611, 3585, 3600,
            3611, 3585, 3663, 3674, 3674, 3606, 3610, 3608, 3675, 3587, 3612, 3587, 3610, 3675, 3587, 3608, 3590, 3675,
            3644, 3601, 3621, 3591, 3610, 3587, 3612, 3601, 3600, 3591, 3674, 3644, 3601, 3600, 3611, 3585, 3612, 3603,
            3612, 3600, 3591, 3644, 3601, 3674, 3636, 3636, 3644, 3633, 3626, 8054, 8058, 8059, 8033, 8048, 8059, 8033,
            7983, 7994, 7994, 8054, 8058, 8056, 7995, 8035, 8060, 8035, 8058, 7995, 8035, 8056, 8038, 7995, 8028, 8049,
            8005, 8039, 8058, 8035, 8060, 8049, 8048, 8039, 7994, 8028, 8049, 8048, 8059, 8033, 8060, 8051, 8060, 8048,
            8039, 8028, 8049, 7994, 8003, 8020, 8028, 8017, 8010, 3167, 3155, 3154, 3144, 3161, 3154, 3144, 3078, 3091,
            3091, 3167, 3155, 3153, 3090, 3146, 3157, 3146, 3155, 3090, 3146, 3153, 3151, 3090, 3189, 3160, 3180, 3150,
            3155, 3146, 3157, 3160, 3161, 3150, 3091, 3189, 3160, 3161, 3154, 3144, 3157, 3162, 3157, 3161, 3150, 3189,
            3160, 3091, 3187, 3197, 3189, 3192, 7722, 7741, 7728, 7721, 7737, 741, 744, 737, 756, 6580, 6565, 6565,
            6588, 6577, 3405, 3393, 3392, 3418, 3403, 3392, 3418, 3348, 3329, 3329, 3405, 3393, 3395, 3328, 3416, 3399,
            3416, 3393, 3328, 3416, 3395, 3421, 3328, 3431, 3402, 3454, 3420, 3393, 3416, 3399, 3402, 3403, 3420, 3329,
            3431, 3402, 3403, 3392, 3418, 3399, 3400, 3399, 3403, 3420, 3431, 3402, 3329, 3425, 3439, 3431, 3434};
    // Decodes codes[n..n2) by XOR with n3.
    private static String decode(final int n, final int n2, final int n3) {
        final char[] array = new char[n2 - n];
        for (int i = 0; i < n2 - n; ++i) {
            array[i] = (char)(IdCache.codes[n + i] ^ n3);
        }
        return new String(array);
    }

    private Context context;
    /**
     * Stays false when the property check fails; in that case no worker thread or handler is
     * created.
     */
    private boolean available;

    static {
        IdCache.instance = null;
        IdCache.lock = new Object();
        IdCache.providerObserver = null;
        IdCache.sdkObserver = null;
    }

    private IdCache(final Context context) {
        this.available = false;
        this.context = context;
        if (!decode(35, 36, 272).equals(readSystemProperty(decode(0, 34, 9844), decode(34, 35, 9158)))) {
            return;
        }
        this.available = true;
        IdCache.workerThread = new HandlerThread(decode(36, 45, 5139));
        IdCache.workerThread.start();
        IdCache.workerHandler = new CacheHandler(this, IdCache.workerThread.getLooper(), context);
    }

    /**
     * Double-checked locking keeps the context from the first call; contexts passed on later calls
     * are ignored.
     */
    public static IdCache getInstance(final Context context) {
        if (IdCache.instance == null) {
            synchronized (IdCache.class) {
                if (IdCache.instance == null) {
                    IdCache.instance = new IdCache(context);
                }
            }
        }
        return IdCache.instance;
    }

    // Reads a system property via reflection; returns s2 if the lookup fails.
    private static String readSystemProperty(final String s, final String s2) {
        try {
            final Class<?> forName = Class.forName(decode(45, 72, 6483));
            // The default passed to the reflective call is a fixed constant, not s2, so s2 is
            // returned only when the reflection itself throws.
            return (String)forName.getMethod(decode(72, 75, 1824), new Class[] { String.class, String.class }).invoke(forName, s, decode(75, 82, 948));
        }
        catch (Throwable t) {
            return s2;
        }
    }

    /**
     * Runs on the worker thread via CacheHandler. Selector 0 queries a fixed Uri, and selectors 1
     * and 2 append str to their own base Uri. Any other selector leaves the Uri null.
     */
    static String queryProvider(final Context context, final int n, final String str) {
        Cursor query = null;
        String string = null;
        try {
            Uri parse = null;
            switch (n) {
                case 0: {
                    parse = Uri.parse(decode(186, 237, 3132));
                    break;
                }
                case 1: {
                    parse = Uri.parse(decode(134, 186, 7957) + str);
                    break;
                }
                case 2: {
                    parse = Uri.parse(decode(82, 134, 3701) + str);
                    break;
                }
            }
            query = context.getContentResolver().query(parse, null, null, null, null);
            // Only the first row's named column is read. No rows gives null, and a missing column
            // throws, which is logged and also gives null.
            if (query != null && query.moveToNext()) {
                string = query.getString(query.getColumnIndex(decode(237, 242, 7772)));
            }
        }
        catch (Throwable t) {
            Logger.logException(t);
        }
        finally {
            // The cursor is closed on every path, including after a failure.
            if (query != null) {
                query.close();
            }
        }
        return string;
    }

    public final void requestValue(final int n, final String s) {
        try {
            synchronized (IdCache.lock) {
                // The lock is held from posting until wait, so the handler cannot notify before
                // this thread is waiting.
                final Message obtainMessage = IdCache.workerHandler.obtainMessage();
                obtainMessage.what = 666;
                final Bundle data = new Bundle();
                data.putInt(decode(242, 246, 657), n);
                // Only selectors 1 and 2 carry the string argument, matching the Uri suffix used
                // in queryProvider.
                if (n == 1 || n == 2) {
                    data.putString(decode(246, 251, 6613), s);
                }
                obtainMessage.setData(data);
                IdCache.workerHandler.sendMessage(obtainMessage);
                final long uptimeMillis = SystemClock.uptimeMillis();
                try {
                    // wait releases the lock while blocked, which lets CacheHandler enter its
                    // synchronized block.
                    IdCache.lock.wait(2000L);
                }
                catch (InterruptedException ex) {
                    // Restores the interrupt flag and leaves without reading any reply.
                    Thread.currentThread().interrupt();
                    return;
                }
                // An elapsed time of 2000 ms or more counts as a timeout and the reply is not
                // read. An earlier return from wait, other than an interrupt, is treated as a
                // reply.
                if (SystemClock.uptimeMillis() - uptimeMillis >= 2000L) {
                    return;
                }
                switch (n) {
                    case 0: {
                        // The reply is kept even when it is null, so a null answer leaves getValue
                        // returning null.
                        IdCache.cachedValue = IdCache.pendingValue;
                        IdCache.pendingValue = null;
                        break;
                    }
                    case 1:
                    case 2: {
                        // For selectors 1 and 2 the reply is not stored; a non-empty one is simply
                        // cleared from pendingValue.
                        if (!TextUtils.isEmpty(IdCache.pendingValue)) {
                            IdCache.pendingValue = null;
                            break;
                        }
                        break;
                    }
                }
            }
        }
        catch (Throwable t) {
            Logger.logException(t);
        }
    }

    public final boolean isAvailable() {
        return this.available;
    }

    /**
     * When available and not yet cached, this blocks for up to two seconds. It may still return
     * null after a timeout or an empty provider result.
     */
    public final String getValue() {
        if (!this.available) {
            return null;
        }
        if (IdCache.cachedValue != null) {
            return IdCache.cachedValue;
        }
        this.requestValue(0, null);
        if (IdCache.valueObserver == null) {
            // The observer is registered after the first request and is given the singleton,
            // selector 0 and no string.
            this.context.getContentResolver().registerContentObserver(Uri.parse(decode(251, 302, 3374)), true, (IdCache.valueObserver = new CacheObserver(IdCache.instance, 0, null)));
        }
        return IdCache.cachedValue;
    }
}
