package com.kwad.sdk.core.videocache;

/**
 * What the video cache knows of a URL: its whole length and the name of its cache file.
 */
public class CacheEntry {

    public final String url;
    public final long size;
    public final String fileName;

    public CacheEntry(String url, long size, String fileName) {
        this.url = url;
        this.size = size;
        this.fileName = fileName;
    }
}
