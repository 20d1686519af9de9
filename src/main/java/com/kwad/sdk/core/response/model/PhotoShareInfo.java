package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.network.BaseResultData;

/** A share request's answer. */
public class PhotoShareInfo extends BaseResultData {
    /** A model that ShareUrlInfoJsonParser reads and writes. */
    public static class ShareUrlInfo extends JsonModelBase {
        public String shareUrl;
        public String mediaShareItem;
    }
}
