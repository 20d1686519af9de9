package com.kwai.sodler.lib;

import android.util.Log;

/** The plugin loader's log. */
public class PluginLog {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void printStackTrace(String tag, Throwable t) {
        Log.w(tag, t);
    }
}
