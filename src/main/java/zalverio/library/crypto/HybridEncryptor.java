/*
 * Encrypts a string payload in two layers and returns both parts in a JSONObject. encryptPayload
 * gets a fresh secret key from SymmetricCipher and encrypts the payload with it. It then
 * Base64-encodes the raw key bytes and encrypts that text with a public key rebuilt from this
 * class's own char table. Both ciphertexts go into the result as Base64 under names decoded from
 * the same table, and any failure prints a stack trace and yields null.
 */
package zalverio.library.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.json.JSONObject;

public class HybridEncryptor {
    /**
     * Encrypt data with a generated secret key and secure that key with a public key.
     *
     * @param payload Data to encrypt
     * @return JSON Object containing the encrypted data
     */
    public static JSONObject encryptPayload(String payload) {
        try {
            SymmetricCipher symmetricCipher = new SymmetricCipher();
            SecretKey secretKey = symmetricCipher.generateSecretKey();
            // The key is Base64-encoded before public-key encryption, so a receiver gets Base64
            // text after decrypting. Table slice 0 to 216 is the text that publicKeyEncrypt
            // Base64-decodes into an X.509 key spec.
            String securedKey = encodeBase64(publicKeyEncrypt(encodeBase64(secretKey.getEncoded()), decodeString(0, 216, 0x2666)));
            // A new key is made on every call, so two calls with the same payload give different
            // key and data fields.
            String encryptedData = encodeBase64(symmetricCipher.encrypt(payload, secretKey));

            JSONObject secureObject = new JSONObject();
            // The two field names come from the contiguous slices 216 to 219 and 219 to 226, each
            // with its own key.
            secureObject.put(decodeString(216, 219, 0x084A), securedKey);
            secureObject.put(decodeString(219, 226, 0x02E5), encryptedData);

            return secureObject;
        } catch (Exception e) {
            // Any exception from key creation, either cipher or a JSON put lands here, so callers
            // get null rather than an exception and must check for it.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encrypt data using a public key.
     *
     * @param data            Data to encrypt
     * @param base64PublicKey Base64 encoded public key
     * @return Encrypted data in byte array
     */
    private static byte[] publicKeyEncrypt(String data, String base64PublicKey)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key text is trimmed and Base64-decoded, parsed as X.509, and turned into a PublicKey
        // by a KeyFactory whose algorithm name comes from slice 226 to 229.
        byte[] encodedKey = decodeBase64(base64PublicKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedKey);
        PublicKey publicKey = KeyFactory.getInstance(decodeString(226, 229, 0x152E)).generatePublic(keySpec);
        // The transformation comes from slice 229 to 249 and the charset for the data bytes from
        // 249 to 254; a bad name throws one of the declared exceptions.
        Cipher cipher = Cipher.getInstance(decodeString(229, 249, 0x148B));
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data.getBytes(decodeString(249, 254, 0x15BE)));
    }

    /**
     * Decode Base64 string to byte array.
     *
     * @param base64String Base64 string
     * @return Decoded byte array
     */
    private static byte[] decodeBase64(String base64String) {
        // Trimming removes surrounding whitespace first, and NO_WRAP means the input is read
        // without expecting line breaks.
        return Base64.decode(base64String.trim(), Base64.NO_WRAP);
    }

    /**
     * Encode byte array to Base64 string.
     *
     * @param data Byte array
     * @return Base64 encoded string
     */
    private static String encodeBase64(byte[] data) {
        // NO_WRAP keeps the output on one line with no trailing newline, so it fits into a JSON
        // string as is.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
    private static short[] encodedChars = {9771, 9775, 9761, 9728, 9771, 9767, 9814, 9761, 9765, 9781, 9751, 9761, 9781, 9775, 9732, 9813, 9762, 9783, 9763, 9764, 9767, 9783, 9779, 9767, 9767, 9810, 9761, 9768, 9767, 9762, 9765, 9764, 9743, 9783, 9773, 9764, 9729, 9783, 9765, 9774, 9772, 9770, 9773, 9758, 9746, 9812, 9759, 9813, 9749, 9756, 9791, 9815, 9741, 9811, 9769, 9811, 9759, 9751, 9813, 9745, 9732, 9759, 9782, 9777, 9780, 9737, 9811, 9809, 9745, 9738, 9811, 9788, 9759, 9742, 9738, 9808, 9814, 9737, 9776, 9801, 9782, 9765, 9761, 9814, 9750, 9763, 9777, 9764, 9756, 9762, 9731, 9735, 9732, 9823, 9731, 9731, 9771, 9768, 9731, 9743, 9736, 9815, 9814, 9813, 9778, 9741, 9768, 9740, 9809, 9751, 9760, 9788, 9770, 9735, 9751, 9765, 9770, 9761, 9732, 9808, 9728, 9778, 9756, 9808, 9749, 9776, 9823, 9728, 9751, 9781, 9788, 9779, 9738, 9733, 9738, 9810, 9760, 9814, 9746, 9745, 9758, 9737, 9808, 9770, 9775, 9737, 9735, 9773, 9746, 9823, 9812, 9811, 9777, 9740, 9815, 9763, 9823, 9813, 9730, 9747, 9791, 9760, 9732, 9735, 9771, 9814, 9747, 9761, 9772, 9741, 9751, 9730, 9779, 9805, 9769, 9733, 9780, 9732, 9744, 9765, 9769, 9762, 9763, 9801, 9813, 9771, 9813, 9810, 9745, 9740, 9801, 9808, 9778, 9770, 9773, 9738, 9801, 9782, 9790, 9745, 9777, 9779, 9809, 9808, 9782, 9778, 9740, 9750, 9811, 9745, 9775, 9762, 9767, 9783, 9767, 9764, 2081, 2095, 2099, 646, 650, 651, 657, 640, 651, 657, 5500, 5501, 5487, 5337, 5336, 5322, 5284, 5326, 5320, 5321, 5284, 5339, 5312, 5320, 5336, 5306, 5339, 5354, 5359, 5359, 5346, 5349, 5356, 5579, 5578, 5592, 5523, 5510};
    /**
     * The callers' slices run back to back from 0 to 254, and each slice is decoded with its own
     * key.
     */
    private static String decodeString(int startOffset, int endOffset, int key) {
        char[] assembled = new char[endOffset - startOffset];
        for (int i = 0; i < endOffset - startOffset; i++) {
            assembled[i] = (char) (encodedChars[startOffset + i] ^ key);
        }
        return new String(assembled);
    }
}
