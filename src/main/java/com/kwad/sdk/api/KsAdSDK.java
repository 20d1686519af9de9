package com.kwad.sdk.api;

import android.content.Context;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.request.AdLoader;

/** The host's way into the SDK: start it once, then load through its load manager. */
public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new AdLoader();

    public static void init(Context context, SdkConfig config) {
        KsAdSDKImpl.get().init(context, config);
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
