package com.velbeno.kuaishou.addfp.cache;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velbeno.kuaishou.addfp.android.binder.Logger;

/**
 * Runs on IdCache's HandlerThread and handles only what == 666. Its notify wakes the getId call
 * waiting on IdCache.lock.
 */
final class IdCacheHandler extends Handler {
    private Context context;
    private IdCache idCache;

    private static String decode(int start, int end, int key) {
        char[] buff = new char[end - start];
        for (int i = 0; i < (end - start); i++) {
            buff[i] = (char) (cs[start + i] ^ key);
        }
        return new String(buff);
    }

    private static short[] cs = new short[]{31361, 31376, 31376, 31369, 31364};

    IdCacheHandler(IdCache idcache, Looper looper, Context context) {
        super(looper);
        idCache = idcache;
        this.context = context;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 666) {
            try {
                Bundle bd = msg.getData();
                if (bd != null) {
                    // pendingId is written before the synchronized notify, so the waiter sees it
                    // after reacquiring lock.
                    IdCache.pendingId = IdCache.queryIdFromProvider(context, bd.getString(decode(0, 5, 31456)));
                }
                // Notifies even when the bundle is null, so the waiter wakes early instead of
                // timing out.
                synchronized (IdCache.lock) {
                    IdCache.lock.notify();
                }
            } catch (Throwable e) {
                Logger.logException(e);
            }
        }
    }
}
