/*
 * Encrypts and decrypts strings with a symmetric block cipher, exchanging ciphertext as unwrapped
 * Base64. The key and the IV both come from the bytes of the same key string. Both directions
 * first pad their string input to a multiple of 16 characters through padToBlockSize. Every
 * algorithm and charset name is rebuilt at run time by decodeString from the encodedStrings table,
 * and any failure is swallowed and reported as null.
 */
package zalverio.library.info.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * Returns null when anything throws: a null value (padToBlockSize passes null through, so
     * getBytes fails), a key shorter than 16 bytes, or an unsupported algorithm name.
     */
    public static String encrypt(String value, String key) {
        try {
            value = padToBlockSize(value);
            // 加密初始化
            Cipher cipher = Cipher.getInstance(decodeString(1, 21, 9720));
            // Uses the platform default charset for the key, while decrypt uses a named charset,
            // so the two only give the same key bytes when those charsets agree.
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, decodeString(21, 24, 8770));
            // The IV is the first 16 bytes of the key itself, so a given key and plaintext always
            // give the same ciphertext.
            IvParameterSpec iv = new IvParameterSpec(key.getBytes(), 0, 16);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // 加密byte转为string
            byte[] encrypted = cipher.doFinal(value.getBytes(decodeString(24, 29, 3200)));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        }catch (Exception e){}
        return null;
    }
    public static String decrypt(String value, String key) {
        String charset = decodeString(29, 34, 8917);
        try {
            // The Base64 input is padded the same way before decoding.
            value = padToBlockSize(value);
            byte[] raw = key.getBytes(charset);
            Cipher cipher = Cipher.getInstance(decodeString(34, 54, 1193));
            IvParameterSpec iv = new IvParameterSpec(raw, 0, 16);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, decodeString(54, 57, 7568));
            //解密
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encrypted1 = Base64.decode(value, Base64.NO_WRAP);//先用base64解码
            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original, charset);
            // trim() removes leading and trailing characters at or below U+0020 from the decrypted
            // text.
            return originalString.trim();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Appends the one-character placeholder until the length is a multiple of 16. For example, 20
     * characters get 12 appended, making 32, while lengths 0 and 16 are left unchanged. The length
     * counts chars, not encoded bytes.
     */
    private static String padToBlockSize(String input) {
        if (input == null) {
            return null;
        }
        int BlockSize = 16;
        String placeholder = decodeString(0, 1, 6480);
        while (input.length() % BlockSize != 0) { // if not a full block, pad.
            input += placeholder;
        }
        return input;
    }

    /**
     * Each decodeString call reads its own slice of this table with its own XOR key.
     */
    private static short[] encodedStrings = { 6490, 9657, 9661, 9643, 9687, 9659, 9658, 9659, 9687, 9640, 9651, 9659, 9643, 9677, 9640, 9657, 9660, 9660, 9649, 9654, 9663, 8707, 8711, 8721, 3285, 3284, 3270, 3245, 3256, 8832, 8833, 8851, 8952, 8941, 1256, 1260, 1274, 1158, 1258, 1259, 1258, 1158, 1273, 1250, 1258, 1274, 1180, 1273, 1256, 1261, 1261, 1248, 1255, 1262, 7633, 7637, 7619};

    /**
     * Builds finish − start characters, each one the table entry at start + i XORed with x and cut
     * to 16 bits.
     */
    private static String decodeString(int start, int finish, int x) {
        char[] chars = new char[finish - start];
        for (int i = 0; i < finish - start; ++i) {
            chars[i] = (char) (encodedStrings[start + i] ^ x);
        }
        return new String(chars);
    }

}
