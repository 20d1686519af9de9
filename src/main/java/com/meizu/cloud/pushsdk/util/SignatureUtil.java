package com.meizu.cloud.pushsdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the filter rule a message carries, sealed under the push service's auth token: the rule is
 * Base64 of AES (ECB, PKCS5) under the first 16 bytes of the token's MD5. What it gives back is the
 * rule as JSON, or "" when the token doesn't open it.
 */
public class SignatureUtil {

    public static String sign(String token, String sealedRule) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(token.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
            return new String(cipher.doFinal(Base64.decode(sealedRule, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
