/*
 * Makes a random secret key and encrypts text with it for HybridEncryptor. The algorithm,
 * transformation and charset names are decoded from this class's own char table.
 */
package zalverio.library.crypto;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class SymmetricCipher {
    public SecretKey generateSecretKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGen = KeyGenerator.getInstance(decodeString(0, 3, 0x2006));
        // The key size is 128 bits, and the generator's default random source supplies the key
        // bytes.
        keyGen.init(128);
        return keyGen.generateKey();
    }
    public byte[] encrypt(String plaintext, SecretKey key) {
        try {
            Cipher cipher = Cipher.getInstance(decodeString(3, 23, 0x11B6));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(plaintext.getBytes(decodeString(23, 28, 0x0C32)));
        } catch (Exception e) {
            return null;
        }
    }
    private static short[] encodedChars = {8263, 8259, 8277, 4599, 4595, 4581, 4505, 4595, 4597, 4596, 4505, 4582, 4605, 4597, 4581, 4483, 4582, 4567, 4562, 4562, 4575, 4568, 4561, 3175, 3174, 3188, 3103, 3082};
    private static String decodeString(int startOffset, int endOffset, int key) {
        char[] assembled = new char[endOffset - startOffset];
        for (int i = 0; i < endOffset - startOffset; i++) {
            assembled[i] = (char) (encodedChars[startOffset + i] ^ key);
        }
        return new String(assembled);
    }
}
