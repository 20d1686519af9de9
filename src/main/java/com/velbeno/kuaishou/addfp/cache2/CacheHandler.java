/*
 * Handles provider lookups for IdCache on the worker thread. A message with what 666 carries a
 * bundle holding an int selector and an optional string, which are passed to
 * IdCache.queryProvider. The result is stored in IdCache.pendingValue, and the thread blocked in
 * requestValue is then woken through IdCache.lock. Messages with any other what code are ignored.
 */
package com.velbeno.kuaishou.addfp.cache2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velbeno.kuaishou.addfp.android.binder.Logger;

final class CacheHandler extends Handler {
    /**
     * Encoded characters read only through decode; each call gives a start index, an end index and
     * an XOR key.
     */
    private static short[] codes = {28061, 28048, 28057, 28044, 31903, 31886, 31886, 31895, 31898};

    // Decodes codes[n..n2) by XOR with n3.
    private static String decode(final int n, final int n2, final int n3) {
        final char[] array = new char[n2 - n];
        for (int i = 0; i < n2 - n; ++i) {
            array[i] = (char)(CacheHandler.codes[n + i] ^ n3);
        }
        return new String(array);
    }

    /**
     * Stored by the constructor but not read in this class.
     */
    private IdCache cache;
    private Context context;

    CacheHandler(final IdCache cache, final Looper looper, final Context context) {
        super(looper);
        this.cache = cache;
        this.context = context;
    }

    @Override
    public final void handleMessage(final Message message) {
        if (message.what == 666) {
            try {
                final Bundle data = message.getData();
                if (data != null) {
                    // Runs before the lock is taken, so the provider query does not hold up other
                    // users of IdCache.lock.
                    IdCache.pendingValue = IdCache.queryProvider(this.context, data.getInt(decode(0, 4, 28137)), data.getString(decode(4, 9, 31998)));
                }
                // Wake the thread waiting in requestValue.
                synchronized (IdCache.lock) {
                    // The notify is sent even when the bundle is null. In that case the waiter
                    // wakes early and reads pendingValue unchanged. Taking the lock here can only
                    // succeed once requestValue's wait has released it, so this notify cannot
                    // arrive before the wait begins.
                    IdCache.lock.notify();
                }
            }
            catch (Throwable t) {
                Logger.logException(t);
            }
        }
    }
}
