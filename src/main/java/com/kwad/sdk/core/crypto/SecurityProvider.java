/*
 * Implements SecurityCodec with gzip then AES: encrypt compresses the bytes, AES-encrypts them
 * with KeyProvider key 0 and encodes the result as text, and decrypt undoes these steps in reverse
 * order with the same key. sign delegates to RequestSigner, and addCommonParams adds a
 * package-and-signature string plus one constant entry. On any failure encrypt and decrypt return
 * their input unchanged.
 */
package com.kwad.sdk.core.crypto;

import android.content.Context;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.KeyProvider;
import com.kwai.sodler.lib.plugin.SignatureUtils;

import java.util.Map;

import org.json.JSONObject;

public final class SecurityProvider implements SecurityCodec{

    /**
     * Joins the package name and the signature hash with no separator; returns an empty string
     * when the SDK has no context.
     */
    private static String getPackageKey() {
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return "";
        }
        String packageName = context.getPackageName();
        String signatureHash = SignatureUtils.getSignatureHash(context);
        return packageName + signatureHash;
    }

    @Override
    public String encrypt(String plain) {
        String charsetName = decode(0, 5, 3792);
        try {
            String key = KeyProvider.getKey(0);

            byte[] bytes = plain.getBytes();
            byte[] zippedBytes = CipherUtils.gzipCompress(bytes);

            // encryptAes returns an empty array on failure instead of throwing, so that case is
            // encoded and returned rather than falling back to plain.
            byte[] encryptedBytes =
                    CipherUtils.encryptAes(key.getBytes(charsetName), zippedBytes);
            return new String(EncodingUtils.getEncoder().encode(encryptedBytes), charsetName);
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
            String key = KeyProvider.getKey(0);
            // On failure decryptAes returns an empty array, and gzipDecompress then throws on it,
            // so the catch returns cipher unchanged.
            byte[] dec = CipherUtils.decryptAes(key, decode);
            byte[] gzip = CipherUtils.gzipDecompress(dec);
            return new String(gzip, decode(25, 30, 8839));
        } catch (Exception e) {
            KsLogger.printException(e);
        }
        return cipher;
    }

    @Override
    public void sign(
            String apiPath, Map<String, String> paramMap, JSONObject request) {
        RequestSigner.sign(apiPath, paramMap, request);
    }

    @Override
    public void addCommonParams(Map<String, String> params) {
        String key = getPackageKey();
        // Both puts replace any values already stored under these keys.
        params.put(decode(5, 13, 6904), key);
        params.put(decode(13, 24, 6590), decode(24, 25, 6112));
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
        short[] sArr = {3717, 3716, 3734, 3837, 3816, 6835, 6795, 6869, 6824, 6803, 6815, 6833, 6812, 6645, 6605, 6547, 6651, 6608, 6621, 6609, 6618, 6615, 6608, 6617, 6098, 8914, 8915, 8897, 8874, 8895};
        encodedChars = sArr;
    }
}
