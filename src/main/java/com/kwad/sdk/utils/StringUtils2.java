package com.kwad.sdk.utils;

import android.text.TextUtils;

public class StringUtils2 {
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
}
