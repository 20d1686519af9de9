package com.kwad.sdk.collector;

import com.kwad.sdk.core.response.model.JsonModelBase;

public class AppStatusRules {
    /** A model that UploadConfigParser reads and writes. */
    public static class UploadConfig extends JsonModelBase {
        public long fileMaxSize;
    }
}
