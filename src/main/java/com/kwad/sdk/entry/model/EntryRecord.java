package com.kwad.sdk.entry.model;

/** A click on a content entry: the entry and the position of the item picked in it. */
public class EntryRecord {
    public EntryInfo entryInfo;
    public int selectedPosition;

    /** The entry, by the key the server gave it. */
    public static class EntryInfo {
        public String entryKey;
    }
}
