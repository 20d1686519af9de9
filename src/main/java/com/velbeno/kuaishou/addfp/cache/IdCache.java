/*
 * Fetches an id from a content provider through a background HandlerThread and caches it.
 * getInstance builds one IdCache, whose constructor starts the thread and attaches an
 * IdCacheHandler to its looper. getId first calls checkProvider, which confirms the provider is
 * installed and reads a support flag. It then posts a what == 666 message and waits on lock while
 * the handler runs queryIdFromProvider, writes pendingId and notifies. getId moves pendingId into
 * the static id only when it is woken before the timeout.
 */
package com.velbeno.kuaishou.addfp.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.velbeno.kuaishou.addfp.android.binder.Logger;

/**
 * Lazily created singleton that reads an id from a content provider on its own HandlerThread while
 * the caller waits on lock for at most 2000 ms. A successful result is kept in the static id and
 * reused by every later getId call.
 */
public class IdCache {
    /**
     * Monitor shared with IdCacheHandler: getId waits on it, and the handler notifies it after
     * writing pendingId.
     */
    static Object lock = new Object();
    private Context context;

    /**
     * Builds a string from cs[start, end) by XOR-ing each entry with key and casting it to char;
     * end below start or beyond cs.length makes the array code throw.
     */
    private static String decode(int start, int end, int key) {
        char[] buff = new char[end - start];
        for (int i = 0; i < (end - start); i++) {
            buff[i] = (char) (cs[start + i] ^ key);
        }
        return new String(buff);
    }

    /**
     * Encoded text table read only through decode, each call site using its own fixed slice and
     * key.
     */
    private static short[] cs = new short[]{9815, 9823, 9811, 9792, 9807, 9829, 9805, 9813, 9800, 9809, 5323, 5319, 5318, 5340, 5325, 5318, 5340, 5266, 5255, 5255, 5323, 5319, 5317, 5254, 5317, 5325, 5313, 5330, 5341, 5254, 5326, 5316, 5329, 5317, 5325, 5254, 5319, 5336, 5325, 5318, 5313, 5324, 5339, 5324, 5315, 5255, 2421, 2402, 2415, 2422, 2406, 969, 971, 986, 999, 970, 1000, 988, 961, 963, 1005, 961, 960, 986, 971, 960, 986, 1022, 988, 961, 984, 967, 970, 971, 988, 910, 963, 971, 967, 980, 987, 910, 2780, 460, 448, 450, 385, 450, 458, 454, 469, 474, 385, 457, 451, 470, 450, 458, 385, 448, 479, 458, 449, 454, 459, 476, 459, 452, 2469, 2482, 2468, 2488, 2491, 2465, 2482, 2452, 2488, 2489, 2467, 2482, 2489, 2467, 2439, 2469, 2488, 2465, 2494, 2483, 2482, 2469, 2551, 2490, 2482, 2494, 2477, 2466, 5671, 5675, 5674, 5680, 5665, 5674, 5680, 5758, 5739, 5739, 5671, 5675, 5673, 5738, 5673, 5665, 5677, 5694, 5681, 5738, 5666, 5672, 5693, 5673, 5665, 5738, 5675, 5684, 5665, 5674, 5677, 5664, 5687, 5664, 5679, 5739, 5017, 5023, 5018, 5018, 4997, 5016, 5022, 5007, 5006, 1285, 1298, 1311, 1286, 1302, 6443, 6460, 6442, 6454, 6453, 6447, 6460, 6426, 6454, 6455, 6445, 6460, 6455, 6445, 6409, 6443, 6454, 6447, 6448, 6461, 6460, 6443, 6521, 6452, 6460, 6448, 6435, 6444, 6521, 4910, 6274, 6284, 6276, 6281, 3485, 3472, 3481, 3468, 121, 104, 104, 113, 124};

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile IdCache idcache;

    /**
     * Cached result, static so it outlives any instance; once it is non-null, getId returns it
     * without another query.
     */
    private static String id;
    private static HandlerThread thread;
    private static Handler handler;

    /**
     * Starts the thread before creating the handler because HandlerThread.getLooper gives null for
     * a thread that is not running; the static thread and handler are set only here, once per
     * process via getInstance.
     */
    private IdCache(Context context) {
        this.context = context;
        thread = new HandlerThread(decode(0, 10, 9786));
        thread.start();
        handler = new IdCacheHandler(this, thread.getLooper(), context);
    }

    /**
     * Only the first caller's context is stored; later calls return the same instance and ignore
     * their argument.
     */
    public static IdCache getInstance(Context context) {
        if (idcache == null) {
            synchronized (IdCache.class) {
                if (idcache == null) {
                    idcache = new IdCache(context);
                }
            }
        }
        return idcache;
    }

    /**
     * Runs on the handler thread. Passes salt as the only selection argument and reads one column
     * from the first row; a null cursor, no row or any thrown error gives null, and the cursor is
     * closed on every path.
     */
    static String queryIdFromProvider(Context context, String salt) {
        String id = null;
        Uri uri = Uri.parse(decode(10, 46, 5288));
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, new String[]{salt}, null);
            if (cursor != null && cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex(decode(46, 51, 2307)));
                Logger.logWarning(decode(51, 82, 942) + id + decode(82, 83, 2812) + salt);
            }
        } catch (Throwable e) {
            Logger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }


    /**
     * Caches only a positive answer: once true, checkProvider returns at once, while false is
     * checked again on each call.
     */
    private boolean supported = false;

    private boolean checkProvider() {
        Cursor cursor = null;
        try {
            if (supported) {
                return supported;
            }
            // Two steps: resolveContentProvider confirms that a provider with this authority is
            // installed, then a query on a second URI returns a flag column that is compared with
            // a fixed one-character string.
            String providerClz = decode(83, 108, 431);
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                supported = false;
            }
            ProviderInfo providerInfo = pm.resolveContentProvider(providerClz, 0);
            if (providerInfo != null) {
                Logger.logWarning(decode(108, 136, 2519));
                Uri uri = Uri.parse(decode(136, 172, 5700));
                cursor = context.getContentResolver().query(uri, null, null, new String[]{decode(172, 181, 5098)}, null);
                if (cursor == null) {
                    supported = false;
                }
                cursor.moveToFirst();
                // getColumnIndex gives -1 for an absent column; supported then keeps its earlier
                // value, which is false here because true returns early.
                int index = cursor.getColumnIndex(decode(181, 186, 1395));
                if (index >= 0) {
                    String supportFlag = cursor.getString(index);
                    Logger.logWarning(decode(186, 215, 6489) + supportFlag);
                    supported = decode(215, 216, 4894).equals(supportFlag);
                }
            } else {
                supported = false;
            }
        } catch (Throwable e) {
            // Any failure, including one from the query, leaves supported false, so the method
            // reports false.
            Logger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return supported;
    }

    public final boolean isAvailable() {
        return checkProvider();
    }

    /**
     * Returns null when the provider is not supported, the cached id when one exists, and
     * otherwise the result of one blocking round trip to the handler thread.
     */
    public final String getId() {
        String id = null;
        if (!checkProvider()) {
            return id;
        }
        if (IdCache.id != null) return IdCache.id;
        String salt = decode(216, 220, 6381);
        try {
            // The message is sent while lock is held. The handler's notify also needs lock, so it
            // cannot run before wait() releases the lock, and the wake-up is not lost.
            synchronized (lock) {
                //异步请求id
                Message msg = handler.obtainMessage();
                // 666 is the only what value IdCacheHandler acts on; a message with any other
                // value gets no reply and no notify.
                msg.what = 666;
                Bundle bundle = new Bundle();
                bundle.putInt(decode(220, 224, 3561), 0);
                bundle.putString(decode(224, 229, 24), salt);
                msg.setData(bundle);
                handler.sendMessage(msg);

                long now = SystemClock.uptimeMillis();
                try {
                    // Releases lock while waiting and returns on notify or after 2000 ms.
                    lock.wait(2000l);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the caller and returns whatever id was
                    // cached before, possibly null.
                    Thread.currentThread().interrupt();
                    return IdCache.id;
                }
                // Elapsed time separates a notify from a timeout, since wait returns nothing
                // either way. Example: a notify after 120 ms gives delay 120 < 2000, so pendingId
                // (null if the query failed) becomes id; a timeout gives about 2000 and leaves id
                // and pendingId untouched.
                long delay = SystemClock.uptimeMillis() - now;
                if (delay < 2000l) {
                    IdCache.id = IdCache.pendingId;
                    IdCache.pendingId = null;
                }
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
        // A null id here makes the next getId call query again.
        return IdCache.id;
    }

    /**
     * Handoff slot written by the handler thread and consumed by getId under the lock.
     */
    static String pendingId = null;
}
