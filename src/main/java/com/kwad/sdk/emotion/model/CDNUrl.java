package com.kwad.sdk.emotion.model;

import com.kwad.sdk.core.response.model.JsonModelBase;

/** A model that CdnUrlParser reads and writes. */
public class CDNUrl extends JsonModelBase {
    public String cdn;
    public String url;
    public String ip;
    public String urlPattern;

    public String getUrl() {
        return url;
    }
}
