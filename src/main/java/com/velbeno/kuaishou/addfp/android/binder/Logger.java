package com.velbeno.kuaishou.addfp.android.binder;

import android.util.Log;

/** The library's log, and the tag and user agent it names itself with in the fingerprint. */
public final class Logger {
    private static final String TAG = "AddFp";

    public static void logMessage(String message) {
        Log.d(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void logException(Throwable t) {
        Log.w(TAG, t);
    }

    public static String getLogTag() {
        return TAG;
    }

    /** The platform's HTTP user agent. */
    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
