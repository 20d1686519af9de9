package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

/**
 * String helpers of the network pieces.
 */
public final class StringUtils {
    private StringUtils() {}

    public static String byte2Str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * The message with every digit masked, so that addresses, ports and ids don't reach a report.
     */
    public static String anonymizeMessage(String message) {
        return message == null ? "" : message.replaceAll("[0-9]", "*");
    }
}
