package com.kwai.sodler.lib;

import android.util.Log;

/**
 * The plugin loader's log, through android.util.Log.
 */
public class PluginLog {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void exception(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void trace(String tag, Throwable t) {
        Log.d(tag, String.valueOf(t), t);
    }

    public static void printStackTrace(String tag, Throwable t) {
        Log.w(tag, String.valueOf(t), t);
    }
}
