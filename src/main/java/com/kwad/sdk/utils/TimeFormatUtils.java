package com.kwad.sdk.utils;

import java.util.Locale;

public class TimeFormatUtils {

    /** A play position in milliseconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatTime(long timeMs) {
        long seconds = Math.max(timeMs, 0) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
