package com.kwad.sdk.core.videocache;

import org.apache.commons.codec.digest.DigestUtils;

/** Helpers of the video cache. */
public class CacheUtils {

    /** A file name for url: its MD5 in hex. */
    public static String toFileName(String url) {
        return DigestUtils.md5Hex(url);
    }
}
