package com.kwad.sdk.core.crypto;

import android.content.Context;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.utils.DeviceUtils;
import com.kwad.sdk.utils.ViewUtils;

/** The device ids the SDK identifies itself with. */
public class SdkIdentity {
    public static String getImei() {
        return DeviceUtils.getDeviceId(KsAdSDKImpl.get().getContext());
    }

    /** The OAID saved by the last lookup, empty when none. */
    public static String getOaid() {
        Context context = KsAdSDKImpl.get().getContext();
        return context == null ? "" : ViewUtils.getStoredOaid(context);
    }
}
