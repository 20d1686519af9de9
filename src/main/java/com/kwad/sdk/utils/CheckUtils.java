package com.kwad.sdk.utils;

import com.kwad.sdk.core.log.KsLogger;

public class CheckUtils {

    /** Hands the value back; a null one is logged with the message. */
    public static <T> T checkNotNull(T value, String... message) {
        if (value == null) {
            KsLogger.error("CheckUtils", message.length > 0 ? message[0] : "null value");
        }
        return value;
    }
}
