/*
 * Encrypts data with a public key supplied as a hex string and returns the ciphertext as hex;
 * decrypt does no work and returns "". encryptText calls encrypt, which decodes the hex key with
 * HexUtils.fromHex, parses it as an X.509-encoded public key in parsePublicKey, encrypts in
 * encryptWithKey and hex-encodes the result. Failures inside encryptWithKey come back as an empty
 * array, which toHex turns into "" with its own warning, so callers see "" for each caught
 * failure. The key factory algorithm and the cipher transformation are decoded from the masked
 * table on every call.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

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

/**
 * Holds no instance state; each call creates its own KeyFactory and Cipher.
 */
public class RsaEncryptor implements CipherEngine {
    /**
     * Masked strings for the algorithm names, charset name, tags and log messages. Each caller
     * decodes a fixed [start, end) slice with its own mask.
     */
    private static short[] encodedChars = {6358, 6359, 6341, 3063, 3030, 3012, 9766, 9767, 9781, 9819, 9777, 9783, 9782, 9819, 9787, 9781, 9777, 9764, 9763, 9789, 9760, 9788, 9767, 9788, 9781, 9817, 9797, 9781, 9786, 9776, 9785, 9779, 9778, 9797, 9764, 9781, 9776, 9776, 9789, 9786, 9779, 1143, 1099, 1094, 1027, 1103, 1100, 1090, 1095, 1094, 1095, 1027, 1107, 1110, 1089, 1103, 1098, 1088, 1027, 1096, 1094, 1114, 1027, 1098, 1104, 1027, 1101, 1110, 1103, 1103, 9896, 9897, 9915, 9887, 9908, 9913, 9896, 9891, 9898, 9902, 9970, 9971, 9952, 9978, 9918, 9909, 9884, 9907, 9908, 9915, 9910, 9978, 9975, 9978, 9870, 9906, 9919, 9978, 9898, 9896, 9909, 9900, 9907, 9918, 9919, 9918, 9978, 9912, 9910, 9909, 9913, 9905, 9978, 9907, 9897, 9978, 9908, 9909, 9902, 9978, 9916, 9907, 9910, 9910, 9919, 9918, 9978, 9901, 9907, 9902, 9906, 861, 860, 846, 874, 833, 844, 861, 854, 863, 859, 775, 774, 789, 873, 846, 835, 860, 842, 783, 841, 838, 835, 835, 838, 833, 840, 783, 863, 846, 861, 846, 834, 842, 859, 842, 861, 860, 782, 2498, 2499, 2513, 2549, 2526, 2515, 2498, 2505, 2496, 2500, 2456, 2457, 2442, 2448, 2448, 2558, 2527, 2448, 2499, 2501, 2515, 2520, 2448, 2518, 2521, 2524, 2524, 2521, 2526, 2519, 2448, 2496, 2513, 2498, 2513, 2525, 2517, 2500, 2517, 2498, 2499, 2448, 1353, 1352, 1370, 1406, 1365, 1368, 1353, 1346, 1355, 1359, 1299, 1298, 1281, 1307, 1362, 1365, 1362, 1359, 1307, 1302, 1307, 1394, 1365, 1357, 1370, 1367, 1362, 1375, 1307, 1360, 1374, 1346, 1306, 3440, 3441, 3427, 3399, 3436, 3425, 3440, 3451, 3442, 3446, 3370, 3371, 3384, 3362, 3429, 3431, 3446, 3403, 3436, 3441, 3446, 3427, 3436, 3425, 3431, 3362, 3375, 3362, 3404, 3437, 3362, 3441, 3447, 3425, 3434, 3362, 3427, 3438, 3429, 3437, 3440, 3435, 3446, 3434, 3439, 3374, 3446, 3440, 3427, 3436, 3441, 3428, 3437, 3440, 3439, 3427, 3446, 3435, 3437, 3436, 8386, 8387, 8401, 8437, 8414, 8403, 8386, 8393, 8384, 8388, 8344, 8345, 8330, 8336, 8407, 8405, 8388, 8434, 8393, 8388, 8405, 8387, 8336, 8349, 8336, 8421, 8414, 8387, 8389, 8384, 8384, 8415, 8386, 8388, 8405, 8404, 8336, 8403, 8415, 8404, 8409, 8414, 8407, 8336, 8406, 8415, 8386, 8413, 8401, 8388, 8337, 2068, 2101, 2087, 5709, 5740, 5667, 5713, 5712, 5698, 5667, 5735, 5734, 5728, 5745, 5754, 5747, 5751, 5738, 5740, 5741, 5667, 5742, 5734, 5751, 5739, 5740, 5735, 1853, 1820, 1806, 4784, 4795, 4790, 4775, 4780, 4773, 4769, 4861, 4860, 4847, 4853, 4764, 4795, 4771, 4788, 4793, 4796, 4785, 4853, 4798, 4784, 4780, 4853, 4774, 4773, 4784, 4790, 4796, 4787, 4796, 4790, 4788, 4769, 4796, 4794, 4795, 406, 413, 400, 385, 394, 387, 391, 475, 474, 457, 467, 404, 406, 391, 442, 413, 384, 391, 402, 413, 400, 406, 467, 478, 467, 445, 412, 467, 384, 390, 400, 411, 467, 402, 415, 404, 412, 385, 410, 391, 411, 414, 479, 391, 385, 402, 413, 384, 405, 412, 385, 414, 402, 391, 410, 412, 413, 6777, 6770, 6783, 6766, 6757, 6764, 6760, 6694, 6716, 6783, 6771, 6770, 6760, 6777, 6770, 6760, 6716, 6773, 6767, 6716, 6777, 6769, 6764, 6760, 6757, 6716, 6771, 6766, 6716, 6770, 6761, 6768, 6768, 7114, 7115, 7129, 7090, 7079, 8561, 8528, 8514, 9229, 9270, 9259, 9261, 9256, 9256, 9271, 9258, 9260, 9277, 9276, 9336, 9277, 9270, 9275, 9271, 9276, 9265, 9270, 9279, 9336, 9277, 9248, 9275, 9277, 9256, 9260, 9265, 9271, 9270, 9332, 9261, 9260, 9278, 9333, 9312};

    // Decodes the XOR-masked slice [start, end) of the table.
    private static String decode(int start, int end, int mask) {
        char[] chars = new char[end - start];

        for(int index = 0; index < end - start; ++index) {
            // XOR with the mask restores each char, so decode(0, 3, 6276) yields a 3-character
            // name.
            chars[index] = (char)(encodedChars[start + index] ^ mask);
        }

        return new String(chars);
    }

    /**
     * encodedKey must hold an X.509 SubjectPublicKeyInfo encoding. Malformed bytes make
     * generatePublic throw InvalidKeySpecException, which propagates to encrypt.
     */
    private PublicKey parsePublicKey(byte[] encodedKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(encodedKey);
        KeyFactory factory = KeyFactory.getInstance(decode(0, 3, 6276));
        return factory.generatePublic(spec);
    }

    /**
     * Returns an empty array instead of throwing on each checked failure, logging a distinct
     * warning for each. A null key is routed into the same path by throwing and catching
     * UnsupportedEncodingException inside this method.
     */
    private byte[] encryptWithKey(byte[] data, PublicKey key) {
        String tag = decode(3, 6, 2981);

        try {
            if (key == null) {
                throw new UnsupportedEncodingException(decode(41, 70, 1059));
            } else {
                Cipher cipher = Cipher.getInstance(decode(6, 41, 9844));
                // 1 is Cipher.ENCRYPT_MODE, so this cipher instance only encrypts with the public
                // key.
                cipher.init(1, key);
                // doFinal processes all of data in one step; a block size or padding failure here
                // is caught below and becomes an empty array.
                byte[] result = cipher.doFinal(data);
                return result;
            }
        } catch (UnsupportedEncodingException e) {
            SdkLogger.warn(tag, decode(304, 355, 8368));
            return new byte[0];
        } catch (NoSuchAlgorithmException e) {
            SdkLogger.warn(tag, decode(244, 304, 3330));
            return new byte[0];
        } catch (InvalidKeyException e) {
            SdkLogger.warn(tag, decode(211, 244, 1339));
            return new byte[0];
        } catch (NoSuchPaddingException e) {
            SdkLogger.warn(tag, decode(169, 211, 2480));
            return new byte[0];
        } catch (BadPaddingException e) {
            SdkLogger.warn(tag, decode(131, 169, 815));
            return new byte[0];
        } catch (IllegalBlockSizeException e) {
            SdkLogger.warn(tag, decode(70, 131, 9946));
            return new byte[0];
        }
    }

    /**
     * Logs at info level and always returns "", ignoring key and data.
     */
    @Override
    public String decrypt(String key, String data) {
        String tag = decode(355, 358, 2118);
        SdkLogger.info(tag, decode(358, 382, 5635));
        return "";
    }

    /**
     * A null or empty data logs a warning and returns "" before the key is touched. A key string
     * whose fromHex bytes do not parse as a public key ends in the InvalidKeySpecException branch.
     */
    @Override
    public String encrypt(String key, byte[] data) {
        String tag = decode(382, 385, 1903);
        if (data != null && 0 != data.length) {
            try {
                byte[] keyBytes = HexUtils.fromHex(key);
                PublicKey publicKey = this.parsePublicKey(keyBytes);
                byte[] encrypted = this.encryptWithKey(data, publicKey);
                // When encryptWithKey failed, encrypted is empty, so toHex logs a second warning
                // and returns "".
                return HexUtils.toHex(encrypted);
            } catch (NoSuchAlgorithmException e) {
                SdkLogger.warn(tag, decode(421, 478, 499));
                return "";
            } catch (InvalidKeySpecException e) {
                SdkLogger.warn(tag, decode(385, 421, 4821));
                return "";
            }
        } else {
            SdkLogger.warn(tag, decode(478, 511, 6684));
            return "";
        }
    }

    /**
     * data must be non-null, since getBytes is called without a check. An empty string encodes to
     * no bytes, so encrypt logs a warning and returns "".
     */
    @Override
    public String encryptText(String key, String data) {
        try {
            byte[] dataBytes = data.getBytes(decode(511, 516, 7071));
            return this.encrypt(key, dataBytes);
        } catch (UnsupportedEncodingException e) {
            SdkLogger.info(decode(516, 519, 8483), decode(519, 555, 9304));
            return "";
        }
    }
}
