package com.qq.e.comm.util;

import android.util.Log;

import com.qq.e.comm.services.DeviceStatusReporter;

/**
 * The SDK's log. report also sends the problem to the SDK's exception report.
 */
public class GDTLogger {
    private static final String TAG = "GDTLogger";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void report(String msg) {
        report(msg, null);
    }

    public static void report(String msg, Throwable t) {
        Log.e(TAG, msg, t);
        DeviceStatusReporter.reportException(msg, t);
    }
}
