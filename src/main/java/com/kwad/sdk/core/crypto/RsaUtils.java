/*
 * Encrypts bytes with an RSA public key and decrypts them with an RSA private key, splitting the
 * input into blocks sized from the key's modulus, since a single RSA operation handles at most one
 * block. Each entry point turns the key text into bytes with EncodingUtils, builds the key through
 * a KeyFactory (an X.509 spec for public keys, PKCS#8 for private keys) and initialises a Cipher.
 * It then calls doFinal once per block and joins the outputs in a ByteArrayOutputStream. Key and
 * cipher setup errors reach the caller, while failures inside the block loop are logged through
 * KsLogger and give a null result. Algorithm, transformation and charset names are rebuilt at call
 * time by decode.
 */
package com.kwad.sdk.core.crypto;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import com.kwad.sdk.core.log.KsLogger;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {

    /**
     * Every decode call in this class reads a slice of this table by index, so inserting or
     * removing entries shifts the start and end ranges used everywhere else.
     */
    private static short[] encodedChars = {
     4329, 4328, 4346, 4244, 4350, 4344, 4345, 4244, 4331, 4336, 4344, 4328, 4234, 4331, 4314, 4319, 4319, 4306, 4309, 4316, 2898, 2899, 2881, 4527, 4526, 4540, 4562, 4536, 4542, 4543, 4562, 4525, 4534, 4542, 4526, 4556, 4525, 4508, 4505, 4505, 4500, 4499, 4506, 3671, 3670, 3652, 3631, 3642, 6313, 6312, 6330    };

    // Rebuilds an obfuscated string by XOR-ing a slice of encodedChars with the given key.
    private static String decode(int start, int end, int key) {
        // The length is end minus start; an end below start throws NegativeArraySizeException, and
        // an end past the table throws ArrayIndexOutOfBoundsException.
        char[] ret = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            ret[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(ret);
    }

    // Largest plaintext block for the public key (modulus bytes minus padding overhead), 117 if unknown.
    private static int getPublicBlockSize(KeyFactory keyFactory, Key key) {
        int i = 117;
        try {
            // For a 1024-bit modulus this is 1024 / 8 = 128, then 128 - 11 = 117, the same as the
            // fallback; a spec that cannot be read leaves the fallback in place.
            i = (keyFactory.getKeySpec(key, RSAPublicKeySpec.class).getModulus().bitLength() / 8) - 11;
        } catch (Exception e) {
        }
        return i;
    }

    public static byte[] encryptByPublicKey(byte[] data, String key)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        // Supplies a fixed transformation rebuilt by decode, so callers pass only the data and the
        // key text.
        return encryptByPublicKey(data, key, decode(0, 20, 4283));
    }

    public static byte[] encryptByPublicKey(byte[] data, String key, String transformation) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        byte[] keyBytes = EncodingUtils.getDecoder().decode(key);
        KeyFactory keyFactory = KeyFactory.getInstance(decode(20, 23, 2816));
        // This setup sits outside the try block, so a key the spec cannot parse throws
        // InvalidKeySpecException straight to the caller.
        Key publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher instance = Cipher.getInstance(transformation);
        // Mode 1 is Cipher.ENCRYPT_MODE.
        instance.init(1, publicKey);
        // Read after init from the same factory and key; it caps the input length of each doFinal
        // call.
        int publicBlockSize = getPublicBlockSize(keyFactory, publicKey);
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] result = null;

        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            int i = 0;

            int dataLen = data.length;

            // Encrypt block by block, each at most publicBlockSize bytes long.
            while (i < data.length) {
                // Each doFinal is a complete operation on one chunk. For example, 250 bytes with
                // 117-byte blocks gives chunks of 117, 117 and 16, which a 1024-bit key turns into
                // three 128-byte outputs, 384 bytes in all. Empty data skips the loop and yields
                // an empty array.
                byteArrayOutputStream.write(instance.doFinal(data, i, dataLen - i >= publicBlockSize ? publicBlockSize : dataLen - i));
                i += publicBlockSize;
            }

            result = byteArrayOutputStream.toByteArray();
            try {
                byteArrayOutputStream.close();
            } catch (Exception e2) {
                KsLogger.handleException(e2);
            }
        } catch (Exception e3) {
            // Any failure inside the try, including a null data array or a doFinal error, is
            // logged and leaves result null, so callers must expect a null return.
            KsLogger.handleException(e3);
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e4) {
                    KsLogger.handleException(e4);
                }
            }
        } catch (Throwable th) {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e5) {
                    KsLogger.handleException(e5);
                }
            }
            // Errors and other non-Exception throwables close the stream and are rethrown
            // unchanged.
            throw th;
        }

        return result;
    }

    // Ciphertext block size for the private key (modulus bytes), 128 if unknown.
    private static int getPrivateBlockSize(KeyFactory keyFactory, Key key) {
        // 128 is the byte length of a 1024-bit modulus, matching the public-key fallback of 117
        // plus 11.
        int i = 128;
        try {
            i = keyFactory.getKeySpec(key, RSAPrivateKeySpec.class).getModulus().bitLength() / 8;
        } catch (Exception e) {
        }
        return i;
    }

    public static String decryptByPrivateKeyToString(byte[] data, String key)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        // Decrypts with its own transformation, then turns the bytes into text using a charset
        // name, both rebuilt by decode.
        return new String(decryptByPrivateKey(data, key, decode(23, 43, 4605)), decode(43, 48, 3586));
    }

    public static byte[] decryptByPrivateKey(byte[] data, String key, String transformation) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        byte[] keyBytes = EncodingUtils.getDecoder().decode(key);
        KeyFactory keyFactory = KeyFactory.getInstance(decode(48, 51, 6395));
        // The key text must hold PKCS#8 bytes; parse failures reach the caller, since this runs
        // before the try.
        Key privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Cipher instance = Cipher.getInstance(transformation);
        // Mode 2 is Cipher.DECRYPT_MODE.
        instance.init(2, privateKey);
        int privateBlockSize = getPrivateBlockSize(keyFactory, privateKey);
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] result = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            int i = 0;
            int dataLen = data.length;
            // Decrypt block by block, each at most privateBlockSize bytes long.
            while (i < dataLen) {
                // For example, 384 bytes of ciphertext with 128-byte blocks split into three
                // chunks, each decrypted on its own and appended in order.
                byteArrayOutputStream.write(instance.doFinal(data, i, dataLen - i >= privateBlockSize ? privateBlockSize : dataLen - i));
                i += privateBlockSize;
            }

            result = byteArrayOutputStream.toByteArray();
            try {
                byteArrayOutputStream.close();
            } catch (Exception e2) {
                KsLogger.handleException(e2);
            }
        } catch (Exception e3) {
            // As in encryption, a failure in the loop is logged and the method returns null
            // instead of throwing.
            KsLogger.handleException(e3);
            if(byteArrayOutputStream!=null){
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e2) {
                    KsLogger.handleException(e2);
                }
            }
        } catch (Throwable th) {
            if(byteArrayOutputStream!=null){
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e2) {
                    KsLogger.handleException(e2);
                }
            }
            throw th;
        }
        return result;
    }
}
