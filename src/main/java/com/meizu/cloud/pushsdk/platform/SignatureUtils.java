package com.meizu.cloud.pushsdk.platform;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.Map;

/**
 * Signs the parameters of a push API request: the MD5 (lower-case hex) of every key=value in the
 * map's order, followed by the app's secret.
 */
public class SignatureUtils {

    public static String getSignature(Map<String, String> params, String secret) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        text.append(secret);
        return DigestUtils.md5Hex(text.toString());
    }
}
