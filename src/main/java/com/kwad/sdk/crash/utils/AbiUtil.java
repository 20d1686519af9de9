package com.kwad.sdk.crash.utils;

import android.os.Build;

public class AbiUtil {
    /** The device's preferred ABI. */
    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
    }
}
