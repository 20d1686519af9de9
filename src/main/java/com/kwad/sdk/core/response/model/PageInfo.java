package com.kwad.sdk.core.response.model;

/** A model that PageInfoJsonParser reads and writes. */
public class PageInfo extends JsonModelBase {
    public int pageType;
}
