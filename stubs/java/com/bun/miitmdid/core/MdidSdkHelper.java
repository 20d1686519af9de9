package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MSA OAID SDK's entry point (com.bun.miitmdid, a vendor library no registry serves).
 * It answers as a device without the OAID service does: the device is not supported, and no identifiers
 * are handed to the listener.
 */
public class MdidSdkHelper {

    /** The result code of a device that offers no OAID service. */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
