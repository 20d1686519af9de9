package com.kwad.sdk.entry;

import com.kwad.sdk.entry.model.EntryRecord;

/**
 * The entry the user opened the content feed from, if any. The entry element's view that would
 * record a click isn't in the tree, so no record is held and the feed opens at its start.
 */
public class EntryRecordHolder {
    private static EntryRecord record;

    public static EntryRecord getRecord() {
        return record;
    }
}
