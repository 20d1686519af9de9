package com.meizu.cloud.pushsdk.platform;

import java.util.Locale;

/**
 * The form of a push id that is compared with the device id: device ids are lower-case hex, and
 * the id may come back from the service in upper case.
 */
public class PushIdConverter {

    public static String convert(String pushId) {
        return pushId == null ? null : pushId.toLowerCase(Locale.US);
    }
}
