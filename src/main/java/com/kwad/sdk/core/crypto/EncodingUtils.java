package com.kwad.sdk.core.crypto;

import android.util.Base64;

/** Base64 without line breaks, for cipher text in requests. */
public class EncodingUtils {
    private static final EncodingUtils BASE64 = new EncodingUtils();

    public static EncodingUtils getEncoder() {
        return BASE64;
    }

    public static EncodingUtils getDecoder() {
        return BASE64;
    }

    public byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
