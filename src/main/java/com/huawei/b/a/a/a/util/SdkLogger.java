package com.huawei.b.a.a.a.util;

import android.util.Log;

/**
 * print logs
 *
 */
public class SdkLogger {
    /**
     * The encoded tag prefix
     */
    private static short[] encoded = {4086, 4032, 4038, 4048, 4055, 4044, 4049, 4060, 4070, 4042, 4040, 4053, 3988, 3988, 3984, 3990, 3989, 3988, 3999, 3973 };

    public static void info(String tag, String msg) {
        Log.i(withTag(tag), msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        Log.i(withTag(tag), msg, tr);
    }

    public static void error(String tag, String msg) {
        Log.e(withTag(tag), msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(withTag(tag), msg, tr);
    }

    public static void debug(String tag, String msg) {
        Log.d(withTag(tag), msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(withTag(tag), msg);
    }

    // The stats pieces log with arguments: info, debug, printf and logFormat fill them into the
    // message; w is warn.
    public static void info(String tag, String msg, Object... args) {
        info(tag, format(msg, args));
    }

    public static void debug(String tag, String msg, Object... args) {
        debug(tag, format(msg, args));
    }

    public static void printf(String tag, String msg, Object... args) {
        info(tag, format(msg, args));
    }

    public static void logFormat(String tag, String msg, Object... args) {
        info(tag, format(msg, args));
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    private static String format(String msg, Object... args) {
        try {
            return String.format(msg, args);
        } catch (java.util.IllegalFormatException e) {
            return msg + java.util.Arrays.toString(args);
        }
    }

    // The other names the SDK pieces log under: d is debug, log is info, logError and a log
    // with an exception are errors.
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * Prepends the common prefix to the given tag
     */
    private static String withTag(String tag) {
        // Every tag gets the same 20-character prefix, so callers pass only their short part.
        return decode(0, 20, 4005) + tag;
    }

    // Decodes an XOR-masked string from the encoded array
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }
}
