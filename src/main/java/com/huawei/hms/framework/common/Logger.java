package com.huawei.hms.framework.common;

import android.util.Log;

import java.util.Locale;

/**
 * The network pieces' log. A message with arguments is formatted with them; a Throwable as the
 * last argument is logged with its stack trace.
 */
public final class Logger {
    private Logger() {}

    public static void v(String tag, String msg, Object... args) {
        println(Log.VERBOSE, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        println(Log.DEBUG, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        println(Log.INFO, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        println(Log.WARN, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        println(Log.ERROR, tag, msg, args);
    }

    private static void println(int priority, String tag, String msg, Object... args) {
        String text = args.length == 0 ? msg : String.format(Locale.ROOT, msg, args);
        Object last = args.length == 0 ? null : args[args.length - 1];
        if (last instanceof Throwable) {
            text = text + '\n' + Log.getStackTraceString((Throwable) last);
        }
        Log.println(priority, tag, text);
    }
}
