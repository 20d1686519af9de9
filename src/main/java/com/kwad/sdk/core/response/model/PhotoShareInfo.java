package com.kwad.sdk.core.response.model;

public class PhotoShareInfo {
    /** A model that ShareUrlInfoJsonParser reads and writes. */
    public static class ShareUrlInfo extends JsonModelBase {
        public String shareUrl;
        public String mediaShareItem;
    }
}
