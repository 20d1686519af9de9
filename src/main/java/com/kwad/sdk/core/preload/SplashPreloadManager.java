package com.kwad.sdk.core.preload;

import com.kwad.sdk.core.response.model.JsonModelBase;

public class SplashPreloadManager {
    /** A model that PreloadItemParser reads and writes. */
    public static class PreLoadItem extends JsonModelBase {
        public long cacheTime;
        public long expiredTime;
        public String preloadId;
    }

    /** A model that SplashPreLoadParaJsonParser reads and writes. */
    public static class PreLoadPara extends JsonModelBase {
        public long spreadTime;
        public int isValidReturned;
    }
}
