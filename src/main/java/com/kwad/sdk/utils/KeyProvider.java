package com.kwad.sdk.utils;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * The request keys: 0 the AES key, 1 the RSA public key (X.509), 2 its private key (PKCS#8), both
 * in Base64. The server's own keys are not in this build, so each process makes its own.
 */
public class KeyProvider {
    private static String[] keys;

    public static synchronized String getKey(int index) throws NoSuchAlgorithmException {
        if (keys == null) {
            byte[] aes = new byte[12];
            new SecureRandom().nextBytes(aes);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KeyPair pair = generator.generateKeyPair();
            keys = new String[]{
                    Base64.encodeToString(aes, Base64.NO_WRAP),
                    Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP),
                    Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP)};
        }
        return keys[index];
    }
}
