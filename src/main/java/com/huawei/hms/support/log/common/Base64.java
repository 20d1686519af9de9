package com.huawei.hms.support.log.common;

/**
 * Base64 for the HMS pieces, over Android's codec.
 */
public final class Base64 {
    private Base64() {}

    /**
     * @throws IllegalArgumentException if the text isn't Base64
     */
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
