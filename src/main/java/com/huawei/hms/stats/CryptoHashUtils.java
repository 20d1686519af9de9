/*
 * Turns a string into a hex-encoded message digest, and derives a hex-encoded key from a password
 * and salt; both results go through HexUtils.toHex. Each algorithm name, charset name, log tag and
 * log message is rebuilt at call time from a slice of the masked table. Caught failures are logged
 * rather than thrown: digestHex answers "" and deriveKeyHex answers null, so each caller must
 * check for its own sentinel.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class CryptoHashUtils {
    /**
     * Masked character table. Each caller reads a fixed [start, end) slice with its own mask, so
     * slice bounds and masks must stay in step with the table contents.
     */
    private static short[] byteName = {9721, 9682, 9695, 9678, 9669, 9676, 9672, 9705, 9672, 9685, 9680, 650, 657, 664, 756, 747, 748, 751, 194, 195, 209, 186, 175, 4987, 4960, 4969, 4922, 4925, 4926, 4940, 4961, 4975, 4973, 4987, 4988, 4896, 4897, 4914, 4904, 4934, 4967, 4955, 4989, 4971, 4960, 4904, 4937, 4964, 4975, 4967, 4986, 4961, 4988, 4960, 4965, 4904, 4941, 4976, 4971, 4973, 4984, 4988, 4961, 4967, 4966, 5579, 5584, 5593, 5514, 5517, 5518, 5628, 5585, 5599, 5597, 5579, 5580, 5520, 5521, 5506, 5528, 5613, 5590, 5579, 5581, 5576, 5576, 5591, 5578, 5580, 5597, 5596, 5629, 5590, 5595, 5591, 5596, 5585, 5590, 5599, 5629, 5568, 5595, 5597, 5576, 5580, 5585, 5591, 5590, 5506, 5528, 5629, 5568, 5595, 5597, 5576, 5580, 5585, 5591, 5590, 5528, 5583, 5584, 5597, 5590, 5528, 5583, 5578, 5585, 5580, 5585, 5590, 5599, 5528, 5580, 5584, 5597, 5528, 5588, 5591, 5599, 5528, 5598, 5585, 5588, 5597, 5526, 3492, 3471, 3458, 3475, 3480, 3473, 3477, 3508, 3477, 3464, 3469, 2892, 2910, 2903, 2904, 2906, 2862, 2891, 2933, 2920, 2932, 2900, 2929, 2941, 2943, 2895, 2900, 2909, 2861, 8245, 8247, 8230, 8211, 8231, 8230, 8250, 8198, 8253, 8249, 8247, 8252, 8314, 8315, 8306, 8247, 8252, 8241, 8224, 8235, 8226, 8230, 8194, 8208, 8217, 8214, 8212, 8288, 8306, 8220, 8253, 8306, 8225, 8231, 8241, 8250, 8306, 8243, 8254, 8245, 8253, 8224, 8251, 8230, 8250, 8255, 8307, 2597, 2599, 2614, 2563, 2615, 2614, 2602, 2582, 2605, 2601, 2599, 2604, 2666, 2667, 2658, 2599, 2604, 2593, 2608, 2619, 2610, 2614, 2578, 2560, 2569, 2566, 2564, 2672, 2658, 2571, 2604, 2612, 2595, 2606, 2603, 2598, 2658, 2601, 2599, 2619, 2658, 2609, 2610, 2599, 2593, 2603, 2596, 2603, 2593, 2595, 2614, 2603, 2605, 2604, 2658, 2659};

    // Decodes the XOR-masked slice [start, end) of the table.
    private static String decode(int start, int end, int mask) {
        char[] chars = new char[end - start];

        for(int index = 0; index < end - start; ++index) {
            // Each short is XORed with the mask and narrowed to a char, so decode(0, 11, 9660)
            // yields an 11-character string.
            chars[index] = (char)(byteName[start + index] ^ mask);
        }

        return new String(chars);
    }

    /**
     * Encodes text with the charset decoded from slice [18, 23), digests the bytes and returns the
     * lowercase hex digest. text must be non-null, because getBytes on null throws.
     */
    static String digestHex(String text) {
        String tag = decode(0, 11, 9660);

        try {
            MessageDigest digest = MessageDigest.getInstance(decode(11, 18, 729));
            return HexUtils.toHex(digest.digest(text.getBytes(decode(18, 23, 151))));
        } catch (UnsupportedEncodingException e) {
            SdkLogger.warn(tag, decode(65, 147, 5560));
            return "";
        } catch (NoSuchAlgorithmException e) {
            SdkLogger.warn(tag, decode(23, 65, 4872));
            return "";
        }
    }

    static String deriveKeyHex(char[] password, byte[] salt) {
        String tag = decode(147, 158, 3553);

        try {
            // Uses 10000 iterations and a 128-bit key length, so a successful call returns 16
            // bytes as 32 hex characters. PBEKeySpec throws an unchecked exception, not caught
            // here, for a null or empty salt.
            PBEKeySpec spec = new PBEKeySpec(password, salt, 10000, 128);
            SecretKeyFactory factory = SecretKeyFactory.getInstance(decode(158, 176, 2844));
            return HexUtils.toHex(factory.generateSecret(spec).getEncoded());
        } catch (InvalidKeySpecException e) {
            SdkLogger.error(tag, decode(223, 279, 2626));
            // Failures here return null, not the "" that digestHex returns.
            return null;
        } catch (NoSuchAlgorithmException e) {
            SdkLogger.error(tag, decode(176, 223, 8274));
            return null;
        }
    }
}
