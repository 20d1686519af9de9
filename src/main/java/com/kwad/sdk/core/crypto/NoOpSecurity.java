/*
 * Implements SecurityCodec with RSA in place of gzip and AES: encrypt uses KeyProvider key 1 with
 * public-key encryption and encodes the result as text, and decrypt decodes the text and uses key
 * 2 for private-key decryption. On failure both return their input unchanged, and sign and
 * addCommonParams do nothing.
 */
package com.kwad.sdk.core.crypto;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.KeyProvider;

import java.util.Map;

import org.json.JSONObject;

class NoOpSecurity implements SecurityCodec {

    @Override
    public String encrypt(String plain) {
        try {
            // getBytes uses the platform default charset, while the result string uses the decoded
            // charset name.
            byte[] bytes = plain.getBytes();
            String key = KeyProvider.getKey(1);
            byte[] cipher = RsaUtils.encryptByPublicKey(bytes, key);
            return new String(EncodingUtils.getEncoder().encode(cipher), decode(0, 5, 3931));
        } catch (Exception e) {
            KsLogger.handleException(e);
        }
        return plain;
    }

    @Override
    public String decrypt(String cipher) {
        try {
            byte[] bytes = cipher.getBytes();
            byte[] decode = EncodingUtils.getDecoder().decode(bytes);
            String key = KeyProvider.getKey(2);
            return RsaUtils.decryptByPrivateKeyToString(decode, key);
        } catch (Exception ignored) {
        }
        // Reached on any decryption exception, which, unlike in encrypt, is not logged.
        return cipher;
    }

    @Override
    public void sign(
            String apiPath, Map<String, String> paramMap, JSONObject request) {
    }

    @Override
    public void addCommonParams(Map<String, String> params) {
    }
    private static short[] encodedChars;

    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    static {
        short[] sArr = {3854, 3855, 3869, 3958, 3939};
        encodedChars = sArr;
    }
}
