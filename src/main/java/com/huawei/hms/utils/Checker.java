package com.huawei.hms.utils;

/**
 * Argument checks of the HMS pieces.
 */
public final class Checker {
    private Checker() {}

    public static void checkNonNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }
}
