/*
 * Encrypts and decrypts strings with a symmetric block cipher. The transformation, key algorithm,
 * charset and log texts are all decoded at run time from one XOR-masked short table. Encryption
 * draws a fresh IV, encrypts with a key given as hex, hex-encodes the result and puts the IV's hex
 * text in front. Decryption hex-decodes the key, splits the first 32 characters off as the IV and
 * treats the rest as ciphertext. Empty input and every caught cipher exception are logged and
 * turned into an empty string or array instead of being thrown, so callers must treat an empty
 * result as failure.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.text.TextUtils;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesStringCipher implements CipherEngine {
    /**
     * Masked text table shared by every decode call below; each message is a slice of it read back
     * with its own key, so slices and keys must stay paired exactly as the call sites give them.
     */
    private static short[] encoded = {7893, 7892, 7878, 7853, 7864, 9343, 9307, 9293, 1877, 1873, 1863, 1851, 1879, 1878,
            1879, 1851, 1860, 1887, 1879, 1863, 1825, 1860, 1909, 1904, 1904, 1917, 1914, 1907, 3455, 3451, 3437, 5881,
            5885, 5867, 5852, 5885, 5883, 5866, 5857, 5864, 5868, 5808, 5809, 5794, 5816, 5884, 5879, 5854, 5873, 5878,
            5881, 5876, 5816, 5813, 5816, 5836, 5872, 5885, 5816, 5864, 5866, 5879, 5870, 5873, 5884, 5885, 5884, 5816,
            5882, 5876, 5879, 5883, 5875, 5816, 5873, 5867, 5816, 5878, 5879, 5868, 5816, 5886, 5873, 5876, 5876, 5885,
            5884, 5816, 5871, 5873, 5868, 5872, 9057, 9061, 9075, 9028, 9061, 9059, 9074, 9081, 9072, 9076, 9000, 9001,
            9018, 8992, 9030, 9057, 9068, 9075, 9061, 8992, 9062, 9065, 9068, 9068, 9065, 9070, 9063, 8992, 9072, 9057,
            9074, 9057, 9069, 9061, 9076, 9061, 9074, 9075, 8993, 8098, 8102, 8112, 8071, 8102, 8096, 8113, 8122, 8115,
            8119, 8171, 8170, 8185, 8163, 8163, 8077, 8108, 8163, 8112, 8118, 8096, 8107, 8163, 8101, 8106, 8111, 8111,
            8106, 8109, 8100, 8163, 8115, 8098, 8113, 8098, 8110, 8102, 8119, 8102, 8113, 8112, 8163, 473, 477, 459,
            508, 477, 475, 458, 449, 456, 460, 400, 401, 386, 408, 465, 470, 465, 460, 408, 405, 408, 497, 470, 462,
            473, 468, 465, 476, 408, 473, 468, 479, 471, 458, 465, 460, 464, 469, 408, 456, 473, 458, 473, 469, 477,
            460, 477, 458, 459, 408, 409, 8142, 8138, 8156, 8171, 8138, 8140, 8157, 8150, 8159, 8155, 8071, 8070, 8085,
            8079, 8134, 8129, 8134, 8155, 8079, 8066, 8079, 8166, 8129, 8153, 8142, 8131, 8134, 8139, 8079, 8132, 8138,
            8150, 8078, 9557, 9553, 9543, 9584, 9553, 9559, 9542, 9549, 9540, 9536, 9500, 9501, 9486, 9492, 9555, 9553,
            9536, 9597, 9562, 9543, 9536, 9557, 9562, 9559, 9553, 9492, 9497, 9492, 9594, 9563, 9492, 9543, 9537, 9559,
            9564, 9492, 9557, 9560, 9555, 9563, 9542, 9565, 9536, 9564, 9561, 9496, 9536, 9542, 9557, 9562, 9543, 9554,
            9563, 9542, 9561, 9557, 9536, 9565, 9563, 9562, 7203, 7202, 7204, 7221, 7230, 7223, 7219, 7293, 7271, 7223,
            7206, 7221, 7206, 7210, 7202, 7219, 7202, 7221, 7271, 7202, 7231, 7204, 7202, 7223, 7219, 7214, 7208, 7209,
            4019, 3991, 3969, 3618, 3622, 3632, 3660, 3616, 3617, 3616, 3660, 3635, 3624, 3616, 3632, 3670, 3635, 3586,
            3591, 3591, 3594, 3597, 3588, 5208, 5212, 5194, 8408, 8412, 8394, 8444, 8407, 8410, 8395, 8384, 8393, 8397,
            8337, 8336, 8323, 8345, 8413, 8406, 8447, 8400, 8407, 8408, 8405, 8345, 8340, 8345, 8429, 8401, 8412, 8345,
            8393, 8395, 8406, 8399, 8400, 8413, 8412, 8413, 8345, 8411, 8405, 8406, 8410, 8402, 8345, 8400, 8394, 8345,
            8407, 8406, 8397, 8345, 8415, 8400, 8405, 8405, 8412, 8413, 8345, 8398, 8400, 8397, 8401, 9116, 9112, 9102,
            9144, 9107, 9118, 9103, 9092, 9101, 9097, 9173, 9172, 9159, 9181, 9147, 9116, 9105, 9102, 9112, 9181, 9115,
            9108, 9105, 9105, 9108, 9107, 9114, 9181, 9101, 9116, 9103, 9116, 9104, 9112, 9097, 9112, 9103, 9102, 9180,
            9077, 9073, 9063, 9041, 9082, 9079, 9062, 9069, 9060, 9056, 9020, 9021, 9006, 9012, 9050, 9083, 9012, 9063,
            9057, 9079, 9084, 9012, 9074, 9085, 9080, 9080, 9085, 9082, 9075, 9012, 9060, 9077, 9062, 9077, 9081, 9073,
            9056, 9073, 9062, 9063, 9012, 2180, 2176, 2198, 2208, 2187, 2182, 2199, 2204, 2197, 2193, 2253, 2252, 2271,
            2245, 2188, 2187, 2188, 2193, 2245, 2248, 2245, 2220, 2187, 2195, 2180, 2185, 2188, 2177, 2245, 2180, 2185,
            2178, 2186, 2199, 2188, 2193, 2189, 2184, 2245, 2197, 2180, 2199, 2180, 2184, 2176, 2193, 2176, 2199, 2198,
            2245, 2244, 4786, 4790, 4768, 4758, 4797, 4784, 4769, 4778, 4771, 4775, 4859, 4858, 4841, 4851, 4794, 4797,
            4794, 4775, 4851, 4862, 4851, 4762, 4797, 4773, 4786, 4799, 4794, 4791, 4851, 4792, 4790, 4778, 4850, 9169,
            9173, 9155, 9205, 9182, 9171, 9154, 9161, 9152, 9156, 9112, 9113, 9098, 9104, 9175, 9173, 9156, 9209, 9182,
            9155, 9156, 9169, 9182, 9171, 9173, 9104, 9117, 9104, 9214, 9183, 9104, 9155, 9157, 9171, 9176, 9104, 9169,
            9180, 9175, 9183, 9154, 9177, 9156, 9176, 9181, 9116, 9156, 9154, 9169, 9182, 9155, 9174, 9183, 9154, 9181,
            9169, 9156, 9177, 9183, 9182, 7709, 7737, 7727, 6144, 6145, 6151, 6166, 6173, 6164, 6160, 6238, 6212, 6151,
            6155, 6154, 6160, 6145, 6154, 6160, 6212, 6155, 6166, 6212, 6159, 6145, 6173, 6212, 6157, 6167, 6212, 6145,
            6153, 6164, 6160, 6173, 3608, 3609, 3595, 3680, 3701, 8748, 8712, 8734, 5126, 5181, 5152, 5158, 5155, 5155,
            5180, 5153, 5159, 5174, 5175, 5235, 5142, 5181, 5168, 5180, 5175, 5178, 5181, 5172, 5235, 5142, 5163, 5168,
            5174, 5155, 5159, 5178, 5180, 5181, 5235, 5225, 5235, 5158, 5159, 5173, 5246, 5227};
    /**
     * Built during class initialisation by decode, which reads encoded; this works only because
     * encoded is declared above it, since static fields are initialised in text order and moving
     * this line up would leave encoded null. Used to turn decrypted bytes into text.
     */
    private static final Charset charset = Charset.forName(decode(0, 5, 7808));

    // XOR-decodes the table slice [start, end) with the given key
    private static String decode(int start, int end, int key) {
        // Result length is end - start, so decode(5, 8, k) yields three chars; each char is the
        // table entry XORed with key and cut to 16 bits. An end past the table throws
        // ArrayIndexOutOfBoundsException, and an end below start throws
        // NegativeArraySizeException.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Splits the text prependIv writes back apart: the first 32 characters are hex-decoded as the
     * IV and the remainder as ciphertext, though the local named keyIv holds no key. For a
     * 40-character input the IV comes from characters 0 to 31 and the ciphertext from the last 8;
     * exactly 32 characters gives an empty ciphertext.
     */
    private Pair<byte[], byte[]> splitKeyIv(String s) {
        if (!TextUtils.isEmpty(s) && s.length() >= 32) {
            String keyIv = s.substring(0, 32);
            String encryptContent = s.substring(32);
            return new Pair<byte[], byte[]>(HexUtils.fromHex(keyIv), HexUtils.fromHex(encryptContent));
        }
        // Null, empty or shorter-than-32 input yields two empty arrays, which decryptAes rejects
        // with a warning and an empty result rather than an exception.
        return new Pair<byte[], byte[]>(new byte[0], new byte[0]);
    }

    /**
     * Needs non-null bytes and key and an IV with at least one byte; otherwise nothing is
     * encrypted and the empty string comes back, the same value callers see for other failures.
     */
    private String encryptPayload(String key, byte[] iv, byte[] bytes) {
        if (bytes == null || key == null || iv == null || iv.length == 0) {
            return "";
        }
        // encryptAes hex-decodes the key itself and returns an empty array on failure rather than
        // throwing.
        byte[] encrypt = encryptAes(key, iv, bytes);
        String payload = HexUtils.toHex(encrypt);
        return prependIv(iv, payload);
    }

    private String prependIv(byte[] iv, String payload) {
        // With no IV the payload passes through unchanged, even if it is null.
        if (iv == null || iv.length == 0) {
            return payload;
        }
        // A null payload counts as empty, so the result is then just the IV's hex text.
        payload = payload == null ? "" : payload;
        return HexUtils.toHex(iv).concat(payload);
    }


    /**
     * Uses rawKey as-is, already hex-decoded by decrypt. If any of the three arrays is empty, it
     * logs a warning and returns an empty string before touching the cipher.
     */
    private String decryptAes(byte[] rawKey, byte[] iv, byte[] encypted) {
        String tag = decode(5, 8, 9278);
        if (rawKey.length == 0 || iv.length == 0 || encypted.length == 0) {
            SdkLogger.warn(tag, decode(317, 345, 7239));
            return "";
        }

        String str;
        try {
            // Transformation and key-algorithm names come from decoded slices; an IV that does not
            // suit the transformation makes init throw InvalidAlgorithmParameterException, caught
            // below.
            Cipher cipher = Cipher.getInstance(decode(8, 28, 1812));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rawKey, decode(28, 31, 3390)), new IvParameterSpec(iv));
            byte[] decrypted = cipher.doFinal(encypted);
            // Success returns here directly; the catch blocks only choose the log text and all
            // fall through to one warning and an empty string.
            return new String(decrypted, charset);
        } catch (NoSuchAlgorithmException nsae) {
            str = decode(257, 317, 9524);
        } catch (InvalidKeyException ike) {
            str = decode(224, 257, 8111);
        } catch (InvalidAlgorithmParameterException iape) {
            str = decode(173, 224, 440);
        } catch (NoSuchPaddingException nse) {
            str = decode(131, 173, 8131);
        } catch (BadPaddingException bpe) {
            str = decode(92, 131, 8960);
        } catch (IllegalBlockSizeException ibse) {
            str = decode(31, 92, 5784);
        }
        // Reached only after a caught exception, and str is always assigned because each catch
        // sets it. Runtime exceptions are not caught in this method and reach the caller.
        SdkLogger.warn(tag, str);

        return "";
    }

    /**
     * Mirrors decryptAes but takes the key as hex text and returns raw cipher bytes; an empty key
     * or a missing or empty IV gives an empty array with no log line.
     */
    private byte[] encryptAes(String key, byte[] iv, byte[] origBytes) {
        String tag = decode(345, 348, 4082);
        String str;
        if (TextUtils.isEmpty(key) || iv == null || iv.length == 0) {
            return new byte[0];
        }
        try {
            Cipher cipher = Cipher.getInstance(decode(348, 368, 3683));
            // Hex decoding happens inside the try, so a key whose bytes the cipher refuses
            // surfaces as a logged InvalidKeyException, not a thrown one.
            byte[] rawKey = HexUtils.fromHex(key);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(rawKey, decode(368, 371, 5145)), new IvParameterSpec(iv));
            return cipher.doFinal(origBytes);
        } catch (NoSuchAlgorithmException nsae) {
            str = decode(596, 656, 9136);
        } catch (InvalidKeyException ike) {
            str = decode(563, 596, 4819);
        } catch (InvalidAlgorithmParameterException iape) {
            str = decode(512, 563, 2277);
        } catch (NoSuchPaddingException nse) {
            str = decode(471, 512, 8980);
        } catch (BadPaddingException bpe) {
            str = decode(432, 471, 9213);
        } catch (IllegalBlockSizeException ibse) {
            str = decode(371, 432, 8377);
        }

        // Each catch above uses its own message slice, separate from decryptAes's, and all are
        // logged under the tag decoded at the top.
        SdkLogger.warn(tag, str);
        return new byte[0];
    }

    @Override
    public String decrypt(String password, String encrypted) {
        // password is the key in hex and encrypted is IV hex followed by ciphertext hex, as
        // encrypt produces; if either is empty, a warning is logged and an empty string returned.
        if (TextUtils.isEmpty(encrypted) || TextUtils.isEmpty(password)) {
            SdkLogger.warn(decode(656, 659, 7772), decode(659, 691, 6244));
            return "";
        }
        byte[] rawKey = HexUtils.fromHex(password);
        Pair<byte[], byte[]> kip = splitKeyIv(encrypted);
        return decryptAes(rawKey, kip.first, kip.second);
    }

    @Override
    public String encrypt(String password, byte[] bytes) {
        // A fresh IV on each call means encrypting the same bytes twice gives different output;
        // decrypt recovers the IV from the output's prefix, so it is never stored separately.
        byte[] iv = HexUtils.randomBytes();
        return encryptPayload(password, iv, bytes);
    }

    @Override
    public String encryptText(String password, String src) {
        String srcString;
        try {
            srcString = src;
            // The charset name is decoded from the table here rather than taken from the charset
            // field; an unsupported name is logged at info level and the method returns an empty
            // string.
            return encrypt(password, srcString.getBytes(decode(691, 696, 3661)));
        } catch (UnsupportedEncodingException use) {
            SdkLogger.info(decode(696, 699, 8813), decode(699, 737, 5203));
        }
        return "";
    }
}
