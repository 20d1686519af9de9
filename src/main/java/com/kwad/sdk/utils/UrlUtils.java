package com.kwad.sdk.utils;

import org.apache.commons.codec.digest.DigestUtils;

/** Helpers over the SDK's URLs. */
public class UrlUtils {

    /** A file name that stands for the URL: the hex MD5 of it, the same each time. */
    public static String toFileName(String url) {
        return DigestUtils.md5Hex(url);
    }
}
