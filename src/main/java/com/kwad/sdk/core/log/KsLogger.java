/*
 * Wraps android.util.Log behind a shared tag and an on/off flag. info, warn, error and debug log
 * only when enabled is true, and debug also needs KsAdSdkConfig.isDebug. Those four build their
 * text with formatMessage, which joins formatter and msg with short separators and appends caller
 * details when includeCaller is set. debug sends its text through logChunked so long messages are
 * split. configure replaces the tag and the flag, while verbose logs with no gate at all.
 */
package com.kwad.sdk.core.log;

import android.util.Log;

import com.kwad.sdk.KsAdSdkConfig;

public class KsLogger {
    /**
     * Read by every gated method; configure overwrites it.
     */
    public static boolean enabled = true;

    /**
     * getCallerInfo returns an empty string unless this is true.
     */
    private static boolean includeCaller;

    private static short[] encodedChars = {7177, 913, 8374, 8365, 8360, 8365, 8364, 8372, 8365, 8779, 7626, 4073, 3982, 3988, 8243};
    /**
     * Tag used by every method that calls getTag, until configure replaces it.
     */
    private static String tag = "[KSAdSDK_3.3.14]";

    private static String decodeString(int startIndex, int endIndex, int key) {
        char[] decodedChars = new char[endIndex - startIndex];
        for (int i = 0; i < endIndex - startIndex; i++) {
            decodedChars[i] = (char) (key ^ encodedChars[startIndex + i]);
        }
        return new String(decodedChars);
    }

    private static String getTag() {
        return tag;
    }

    public static void verbose(String msg) {
        Log.v(getTag(), msg);
    }

    /**
     * In the output formatter comes first and msg after it; both gates must pass.
     */
    public static void debug(String formatter, String msg) {
        if (enabled && KsAdSdkConfig.isDebug) {
            msg = formatMessage(formatter, msg);
            logChunked(getTag(), msg);
        }
    }

    /**
     * Unlike the other methods, msg is passed as the Log tag and formatter as the message, so the
     * shared tag is not used.
     */
    public static void logError(String msg, String formatter, Throwable e) {
        if (enabled) {
            Log.e(msg, formatter, e);
        }
    }

    public static void configure(String name, boolean enabled) {
        // The new tag is name with one character before it and one after it, each built from a
        // single table entry.
        tag = decodeString(0, 1, 7250) + name + decodeString(1, 2, 972);
        KsLogger.enabled = enabled;
    }

    /**
     * When isDebug is set the throwable is rethrown inside a RuntimeException, even if e is null
     * or logging is disabled; otherwise it is only printed, and only when enabled.
     */
    public static void handleException(Throwable e) {
        if (enabled && e != null) {
            e.printStackTrace();
        }
        if (KsAdSdkConfig.isDebug) {
            throw new RuntimeException(e);
        }
    }

    private static String getCallerInfo() {
        if (!includeCaller) {
            return "";
        }
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        // Frame 0 is getCallerInfo, 1 is formatMessage and 2 is the public log method, so frame 3
        // is the code that called the logger.
        int caller = 3;
        String fileName;
        int lineNumber;
        if (stackTrace.length > caller) {
            fileName = stackTrace[caller].getFileName();
            lineNumber = stackTrace[caller].getLineNumber();
        } else {
            // A stack of four or fewer frames falls back to a fixed name and line -1.
            fileName = decodeString(2, 9, 8387);
            lineNumber = -1;
        }
        // The result is an opening piece followed by file:line and a closing parenthesis.
        return decodeString(9, 10, 8803) + fileName + ":" + lineNumber + ")";
    }

    // Log.d 单条长度有限，超过4000个字符时分段输出
    public static void logChunked(String msg, String formatter) {
        // Each call logs the first 4000 characters and recurses on the rest, so a 9000-character
        // text logs as 4000, 4000, then 1000; here msg is the tag.
        if (formatter.length() > 4000) {
            Log.d(msg, formatter.substring(0, 4000));
            logChunked(msg, formatter.substring(4000));
        } else {
            Log.d(msg, formatter);
        }
    }


    public static void printException(Throwable e) {
        if (enabled && e != null) {
            e.printStackTrace();
        }
    }

    public static void info(String formatter, String msg) {
        if (enabled) {
            msg = formatMessage(formatter, msg);
            Log.i(getTag(), msg);
        }
    }

    public static void warn(String formatter, String msg) {
        if (enabled) {
            msg = formatMessage(formatter, msg);
            Log.w(getTag(), msg);
        }
    }

    public static void error(String formatter, String msg) {
        if (enabled) {
            msg = formatMessage(formatter, msg);
            Log.e(getTag(), msg);
        }
    }

    private static String formatMessage(String formatter, String msg) {
        // The order is one piece, formatter, a three-character separator, msg, one more piece,
        // then caller info, which is empty while includeCaller is false.
        return decodeString(10, 11, 7569) + formatter + decodeString(11, 14, 4020) + msg + decodeString(14, 15, 8211) + getCallerInfo();
    }
}
