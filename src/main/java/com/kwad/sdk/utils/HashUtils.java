package com.kwad.sdk.utils;

import org.apache.commons.codec.digest.DigestUtils;

public class HashUtils {
    /** The MD5 of the bytes as lowercase hex. */
    public static String hash(byte[] data) {
        return DigestUtils.md5Hex(data);
    }
}
