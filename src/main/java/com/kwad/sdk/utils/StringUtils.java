package com.kwad.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.Locale;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** The text "null", as a missing server value arrives. */
    public static boolean isInvalid(String s) {
        return "null".equalsIgnoreCase(s);
    }

    public static boolean isNullString(String s) {
        return isEmpty(s) || isInvalid(s);
    }

    public static boolean isBlankString(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The value, or the fallback when the value is empty. */
    public static String orDefault(String value, String fallback) {
        return isEmpty(value) ? fallback : value;
    }

    /** A count as people read it: as is below ten thousand, then in 万 and 亿 with one decimal. */
    public static String formatCount(long count) {
        if (count < 10000L) {
            return String.valueOf(Math.max(count, 0L));
        }
        if (count < 100000000L) {
            return trimZero(String.format(Locale.US, "%.1f", count / 10000.0)) + "万";
        }
        return trimZero(String.format(Locale.US, "%.1f", count / 100000000.0)) + "亿";
    }

    /** A comment's text as shown: trimmed, with runs of blank lines taken down to one line break. */
    public static String formatContent(String content) {
        return content == null ? "" : content.trim().replaceAll("\\s*\n\\s*", "\n");
    }

    private static String trimZero(String number) {
        return number.endsWith(".0") ? number.substring(0, number.length() - 2) : number;
    }

    /** How long ago a time in milliseconds was: just now, minutes, hours, days, else its date. */
    public static String formatTime(Context context, long timeMs) {
        long minutes = (System.currentTimeMillis() - timeMs) / 60000L;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        if (minutes < 7 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return DateFormat.getDateFormat(context).format(timeMs);
    }
}
