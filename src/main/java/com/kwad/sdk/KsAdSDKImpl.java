package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.export.proxy.AdRequestExtentParamsProxy;

/**
 * The SDK's root: the app's context and ids that the public API's init hands in. That init is not
 * part of this program, so every value keeps its default until it is.
 */
public class KsAdSDKImpl {
    private static final KsAdSDKImpl INSTANCE = new KsAdSDKImpl();

    private Context context;
    private String appId;
    private String appName;
    private boolean isExternal;
    private String apiVersion;
    private AdRequestExtentParamsProxy requestExtentParamsProxy;

    public static KsAdSDKImpl get() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean getIsExternal() {
        return isExternal;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public AdRequestExtentParamsProxy getRequestExtentParamsProxy() {
        return requestExtentParamsProxy;
    }
}
