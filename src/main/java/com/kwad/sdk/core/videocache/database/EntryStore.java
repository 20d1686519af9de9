package com.kwad.sdk.core.videocache.database;

import android.content.Context;

import com.kwad.sdk.core.videocache.CacheEntry;

/**
 * The video cache's entries by URL, kept across starts.
 */
public interface EntryStore {

    /** The entry of url, or null when there is none. */
    CacheEntry get(String url);

    void put(String url, CacheEntry entry);

    /** The store in the app's own database. */
    static EntryStore create(Context context) {
        return new SqliteEntryStore(context);
    }
}
