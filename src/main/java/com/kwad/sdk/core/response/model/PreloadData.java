package com.kwad.sdk.core.response.model;

/** A model that PreloadDataJsonParser reads and writes. */
public class PreloadData extends JsonModelBase {
    public boolean isPreload;
    public long mCacheTime;
}
