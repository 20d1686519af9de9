package com.velbeno.kuaishou.addfp.cache2;

import android.database.ContentObserver;

/** Watches a vendor id provider and has IdCache read the value again when it changes. */
final class CacheObserver extends ContentObserver {
    private final IdCache cache;
    private final int kind;
    private final String arg;

    CacheObserver(IdCache cache, int kind, String arg) {
        super(null);
        this.cache = cache;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void onChange(boolean selfChange) {
        cache.requestValue(kind, arg);
    }
}
