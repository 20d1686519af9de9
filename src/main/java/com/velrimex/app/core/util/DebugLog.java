/*
 * Debug logging helper that writes at error level only after setEnabled(true). It appends the
 * caller's file name and line number, found by walking the current thread's stack. It also keeps
 * one shared timer through startTimer and stopTimer.
 */
package com.velrimex.app.core.util;

import android.util.Log;

public class DebugLog {

    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    /**
     * Returns the first frame after a run of DebugLog frames, which is the code that called into
     * DebugLog, or null if no such frame exists.
     */
    private static StackTraceElement getCallerElement() {
        StackTraceElement caller = null;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        boolean shouldTrace = false;
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            boolean nameF = stackTraceElement.getClassName()
                    .equals(DebugLog.class.getName());
            if (shouldTrace && !nameF) {
                caller = stackTraceElement;
                break;
            }
            shouldTrace = nameF;
        }
        return caller;
    }

    private static String buildLocation() {
        StackTraceElement caller = DebugLog.getCallerElement();
        // The location text is the caller's file name and line number joined by single decoded
        // characters.
        return decode(53, 54, 2810) + caller.getFileName() + decode(54, 55, 4901) + caller.getLineNumber() + decode(55, 56, 90);
    }

    private static long startTime = 0;

    public static void startTimer() {
        logDebug(decode(0, 11, 9391));
        startTime = System.currentTimeMillis();
    }

    public static void stopTimer(String name) {
        // A startTime of zero means no timer is running; resetting it to zero below makes a second
        // stop log the not-started message.
        if (startTime == 0) {
            logDebug(decode(11, 23, 1071));
            return;
        }
        logDebug(decode(23, 34, 1696) + name + decode(34, 42, 5717) + (System.currentTimeMillis() - startTime) + decode(42, 46, 3360));
        startTime = 0;
    }

    public static void logDebug(String string) {
        DebugLog.log(decode(48, 53, 5639), string);
    }

    public static void log(String tag, String string) {
        // Logging stays off until setEnabled(true), because the static flag starts false.
        if (DebugLog.enabled == false) {
            return;
        }
        Log.e(tag, string + decode(46, 48, 5696) + buildLocation());
    }

    private static short[] encoded = {9467, 9414, 9410, 9418, 9437, 9359, 9439, 9414, 9420, 9412, 9345, 1147, 1094, 1090, 1098, 1117, 1039, 1098, 1117, 1117, 1088, 1117, 1025, 1780, 1737, 1741, 1733, 1746, 1664, 1733, 1742, 1732, 1678, 1664, 5749, 5638, 5669, 5680, 5691, 5681, 5743, 5749, 3328, 3405, 3411, 3328, 5705, 5705, 5733, 5742, 5737, 5728, 5736, 2770, 4895, 115};

    // 解码内嵌的字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        int i = 0;
        while (i < end - start) {
            chars[i] = (char) (encoded[start + i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
