/*
 * Encrypts and decrypts text with a caller-supplied key and a new 16-byte IV for each encryption,
 * and packs the IV and the ciphertext into one hex string. Encryption runs through
 * encryptWithKeyText or encryptWithKey, then encryptString to turn the text into bytes, aesEncrypt
 * to call Cipher, and joinParts to interleave the two hex strings. Decryption reverses this
 * through extractIv, extractCipherText, decryptToString and aesDecrypt. The log texts, the tag,
 * the cipher names and the charset names are all built by decodeString from slices of one shared
 * static table. Exceptions caught here are logged and become an empty string or an empty array
 * instead of propagating.
 */
package com.huawei.crypto.aes;

import android.text.TextUtils;

import com.huawei.b.a.a.a.util.RandomBytes;
import com.huawei.b.a.a.a.util.HexUtil;
import com.huawei.b.a.a.a.util.SdkLogger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Has only static members and a private constructor, so it is never instantiated. Its only state
 * is the table and TAG, which are set once and afterwards only read.
 */
public final class AesStringCipher {

    /**
     * Holds every encoded string back to back. decodeString takes a range of entries and XORs each
     * with a per-call key, so each call's start and end must match where its string lies. Changing
     * an entry alters every string whose range covers it.
     */
    private static short[] encodedChars = {4680, 4682, 4699, 4710, 4697, 4623, 4682, 4695, 4684, 4682, 4703, 4699, 4678, 4672,
            4673, 4623, 4629, 4623, 3114, 3179, 3112, 3179, 3118, 3109, 3179, 3113, 3118, 3116, 3106, 3109, 2934, 2936,
            2916, 2877, 2929, 2936, 2931, 2938, 2921, 2933, 2877, 2932, 2926, 2877, 2931, 2930, 2921, 2877, 2927, 2932,
            2938, 2933, 2921, 3580, 3581, 3580, 3519, 3578, 3569, 3580, 3565, 3558, 3567, 3563, 3519, 3567, 3582, 3565,
            3582, 3570, 3519, 3574, 3564, 3519, 3569, 3568, 3563, 3519, 3565, 3574, 3576, 3575, 3563, 5114, 5051, 5112,
            5051, 5118, 5109, 5051, 5113, 5118, 5116, 5106, 5109, 5051, 5033, 3979, 3978, 3979, 4040, 3981, 3974, 3979,
            3994, 3985, 3992, 3996, 4040, 3992, 3977, 3994, 3977, 3973, 4040, 3969, 3995, 4040, 3974, 3975, 3996, 4040,
            3994, 3969, 3983, 3968, 3996, 4082, 4019, 4080, 4019, 4087, 4086, 4019, 4081, 4086, 4084, 4090, 4093, 4019,
            4007, 9640, 9641, 9659, 9680, 9669, 8420, 8359, 8358, 8359, 8420, 8352, 8353, 8359, 8374, 8381, 8372, 8368,
            8420, 8352, 8357, 8368, 8357, 8420, 8353, 8374, 8374, 8363, 8374, 704, 705, 704, 643, 711, 710, 704, 721,
            730, 723, 727, 643, 723, 706, 721, 706, 718, 643, 714, 720, 643, 717, 716, 727, 643, 721, 714, 708, 715,
            727, 2239, 2302, 2237, 2302, 2235, 2224, 2302, 2236, 2235, 2233, 2231, 2224, 2302, 2283, 1524, 1520, 1510,
            4549, 4545, 4567, 4523, 4551, 4550, 4551, 4523, 4564, 4559, 4551, 4567, 4529, 4564, 4581, 4576, 4576, 4589,
            4586, 4579, 3335, 3364, 3361, 3349, 3364, 3361, 3361, 3372, 3371, 3362, 3328, 3389, 3366, 3360, 3381, 3377,
            3372, 3370, 3371, 3455, 3429, 544, 517, 517, 524, 526, 520, 517, 555, 517, 518, 522, 514, 570, 512, 531,
            524, 556, 529, 522, 524, 537, 541, 512, 518, 519, 595, 585, 54, 17, 9, 30, 19, 22, 27, 62, 19, 24, 16, 13,
            22, 11, 23, 18, 47, 30, 13, 30, 18, 26, 11, 26, 13, 58, 7, 28, 26, 15, 11, 22, 16, 17, 69, 95, 2141, 2170,
            2146, 2165, 2168, 2173, 2160, 2143, 2161, 2157, 2129, 2156, 2167, 2161, 2148, 2144, 2173, 2171, 2170, 2094,
            2100, 5312, 5345, 5341, 5371, 5357, 5350, 5342, 5359, 5354, 5354, 5351, 5344, 5353, 5323, 5366, 5357, 5355,
            5374, 5370, 5351, 5345, 5344, 5300, 5294, 6294, 6327, 6283, 6317, 6331, 6320, 6297, 6324, 6335, 6327, 6314,
            6321, 6316, 6320, 6325, 6301, 6304, 6331, 6333, 6312, 6316, 6321, 6327, 6326, 6370, 6392, 5649, 5648, 5649,
            5714, 5655, 5660, 5649, 5632, 5643, 5634, 5638, 5714, 5634, 5651, 5632, 5651, 5663, 5714, 5659, 5633, 5714,
            5660, 5661, 5638, 5714, 5632, 5659, 5653, 5658, 5638, 6753, 6755, 6770, 6694, 6755, 6760, 6757, 6772, 6783,
            6774, 6770, 6769, 6761, 6772, 6754, 6694, 6755, 6782, 6757, 6755, 6774, 6770, 6767, 6761, 6760, 6694, 6716,
            6694, 9599, 9534, 9597, 9534, 9594, 9595, 9534, 9596, 9595, 9593, 9591, 9584, 1118, 1104, 1100, 1045, 1113,
            1104, 1115, 1106, 1089, 1117, 1045, 1116, 1094, 1045, 1115, 1114, 1089, 1045, 1095, 1116, 1106, 1117, 1089,
            7524, 7528, 7529, 7539, 7522, 7529, 7539, 7463, 7528, 7541, 7463, 7532, 7522, 7550, 7463, 7534, 7540, 7463,
            7529, 7538, 7531, 7531, 5244, 5181, 5246, 5181, 5241, 5240, 5181, 5247, 5240, 5242, 5236, 5235, 5181, 5167,
            8261, 8282, 8316, 8269, 8286, 8269, 8257, 8265, 8280, 8265, 8286, 8204, 8259, 8286, 8204, 8265, 8258, 8271,
            8286, 8277, 8284, 8265, 8264, 8315, 8259, 8286, 8264, 8204, 8261, 8287, 8204, 8258, 8281, 8256, 8256, 6545,
            6544, 6545, 6610, 6551, 6556, 6545, 6528, 6539, 6530, 6534, 6610, 6530, 6547, 6528, 6547, 6559, 6610, 6555,
            6529, 6610, 6556, 6557, 6534, 6610, 6528, 6555, 6549, 6554, 6534, 3804, 3805, 3791, 3748, 3761, 3912, 3851,
            3850, 3851, 3912, 3853, 3846, 3851, 3866, 3857, 3864, 3868, 3912, 3852, 3849, 3868, 3849, 3912, 3853, 3866,
            3866, 3847, 3866, 5203, 5138, 5201, 5138, 5206, 5207, 5138, 5200, 5207, 5205, 5211, 5212, 5138, 5127, 477,
            473, 463, 6729, 6733, 6747, 6695, 6731, 6730, 6731, 6695, 6744, 6723, 6731, 6747, 6717, 6744, 6761, 6764,
            6764, 6753, 6758, 6767, 6882, 6849, 6852, 6896, 6849, 6852, 6852, 6857, 6862, 6855, 6885, 6872, 6851, 6853,
            6864, 6868, 6857, 6863, 6862, 6810, 6784, 889, 860, 860, 853, 855, 849, 860, 882, 860, 863, 851, 859, 867,
            857, 842, 853, 885, 840, 851, 853, 832, 836, 857, 863, 862, 778, 784, 178, 149, 141, 154, 151, 146, 159,
            186, 151, 156, 148, 137, 146, 143, 147, 150, 171, 154, 137, 154, 150, 158, 143, 158, 137, 190, 131, 152,
            158, 139, 143, 146, 148, 149, 193, 219, 6670, 6697, 6705, 6694, 6699, 6702, 6691, 6668, 6690, 6718, 6658,
            6719, 6692, 6690, 6711, 6707, 6702, 6696, 6697, 6781, 6759, 2641, 2672, 2636, 2666, 2684, 2679, 2639, 2686,
            2683, 2683, 2678, 2673, 2680, 2650, 2663, 2684, 2682, 2671, 2667, 2678, 2672, 2673, 2597, 2623, 7981, 7948,
            7984, 7958, 7936, 7947, 7970, 7951, 7940, 7948, 7953, 7946, 7959, 7947, 7950, 7974, 7963, 7936, 7942, 7955,
            7959, 7946, 7948, 7949, 8025, 8003, 8681, 8680, 8681, 8618, 8686, 8687, 8681, 8696, 8691, 8698, 8702, 8618,
            8698, 8683, 8696, 8683, 8679, 8618, 8675, 8697, 8618, 8676, 8677, 8702, 8618, 8696, 8675, 8685, 8674, 8702,
            1945, 1949, 1932, 2004, 1937, 1932, 1943, 1937, 1924, 1920, 1949, 1947, 1946, 1998, 2004, 3625};

    /**
     * Must stay below encodedChars, because static fields initialize in text order. If it moved
     * above the table, decodeString would read a null array during class initialization. The slice
     * 850..851 yields a single character.
     */
    private static String TAG = decodeString(850, 851, 3656);
    
    private AesStringCipher() { }

    /**
     * Entry point for a key given as hex text. It converts the key with HexUtil.fromHex and passes
     * the bytes to encryptWithKey. An empty argument or a key shorter than 16 bytes returns ""
     * without encrypting anything.
     */
    public static String encryptWithKeyText(String plainText, String keyText) {
        SdkLogger.info(TAG, decodeString(18, 30, 3147));
        if (TextUtils.isEmpty(plainText) || TextUtils.isEmpty(keyText)) {
            SdkLogger.error(TAG, decodeString(53, 83, 3487));
            return "";
        }
        byte[] key = HexUtil.fromHex(keyText);
        // The check runs on the decoded bytes, so the hex text must carry at least 16 bytes of
        // key. encryptWithKey repeats the check for callers that pass bytes directly.
        if (key.length < 16) {
            /* 密钥长度小于128位，直接返回空字符串 */
            SdkLogger.error(TAG, decodeString(30, 53, 2845));
            return "";
        }
        return encryptWithKey(plainText, key);
    }

    /**
     * Mirrors encryptWithKeyText for decryption. The key text is decoded the same way, and
     * cyptherText must be a joined string of the kind encryptWithKey produces.
     */
    public static String decryptWithKeyText(String cyptherText, String keyText) {
        SdkLogger.info(TAG, decodeString(449, 461, 9502));
        if (TextUtils.isEmpty(cyptherText) || TextUtils.isEmpty(keyText)) {
            SdkLogger.error(TAG, decodeString(484, 506, 7431));
            return "";
        }
        byte[] key = HexUtil.fromHex(keyText);
        if (key.length < 16) {
            /* 密钥长度小于128位，直接返回空字符串 */
            SdkLogger.error(TAG, decodeString(461, 484, 1077));
            return "";
        }
        return decryptWithKey(cyptherText, key);
    }

    /**
     * 加密文本字符串
     * 
     * @param plainText 待加密的文本
     * @param aesKey 秘钥，最少需要128个bit，也就是16个byte
     *
     * @return 如果成功返回密文，否则返回空字符串
     */
    public static String encryptWithKey(String plainText, byte[] aesKey) {
        // Returns the interleaved hex string built by joinParts. Empty text, a null key, a key
        // under 16 bytes or any failure further down gives "".
        SdkLogger.info(TAG, decodeString(83, 97, 5019));
        if (TextUtils.isEmpty(plainText)
                || aesKey == null || aesKey.length < 16) {
            /* 秘钥最少需要128个bit，也就是16个byte */
            SdkLogger.error(TAG, decodeString(97, 127, 4072));
            return "";
        }
        byte[] encryptedBytes;
        // A new IV is requested on every call, so encrypting the same text twice gives different
        // output. The caller does not need to keep the IV separately, because joinParts embeds it
        // in the result.
        byte[] iv = RandomBytes.generateRandomBytes(16);
        encryptedBytes = encryptString(plainText, aesKey, iv);
        // encryptString and aesEncrypt report failure with an empty array, which becomes the
        // empty-string result here.
        if (encryptedBytes == null || encryptedBytes.length == 0) {
            return "";
        }
        // The argument order is IV first, but joinParts writes ciphertext hex first, at output
        // positions 0 to 6.
        return joinParts(HexUtil.toHex(iv), HexUtil.toHex(encryptedBytes));
    }

    /**
     * 解密文本字符串
     * 
     * @param cyptherText 密文
     * @param aesKey 秘钥，最少需要128个bit，也就是16个byte
     * 
     * @return 如果成功返回明文，否则返回空字符串
     */
    public static String decryptWithKey(String cyptherText, byte[] aesKey) {
        // Unlike the other public entry points, this key check returns "" without logging.
        SdkLogger.info(TAG, decodeString(506, 520, 5149));
        if (TextUtils.isEmpty(cyptherText)
                || aesKey == null || aesKey.length < 16) {
            /* 秘钥最少需要128个bit，也就是16个byte */
            return "";
        }
        String vectorText;
        String encryptedText;
        byte[] ivvectorBytes;
        // Both parts are cut from fixed positions. An input shorter than 48 characters makes the
        // helpers' substring calls throw; the helpers catch this and return "", and the check
        // below then stops decryption.
        vectorText = extractIv(cyptherText);
        encryptedText = extractCipherText(cyptherText);
        if (TextUtils.isEmpty(vectorText) || TextUtils.isEmpty(encryptedText)) {
            SdkLogger.error(TAG, decodeString(520, 555, 8236));
            return "";
        }
        // The IV hex is turned back into bytes. decryptToString rejects the result if fewer than
        // 16 bytes come out.
        ivvectorBytes = HexUtil.fromHex(vectorText);
        return decryptToString(encryptedText, aesKey, ivvectorBytes);
    }

    /**
     * 加密文本字符串
     * 
     * @param to_encrypt 待加密的文本
     * @param aesKey 秘钥
     * @param iv 初始向量
     *
     * @return 如果成功返回密文，否则返回空数组
     */
    private static byte[] encryptString(
            String to_encrypt, byte[] aesKey, byte[] iv) {
        // In the shown code, the only caller is encryptWithKey, which has already rejected empty
        // text.
        byte[] plainTextBytes;
        if (TextUtils.isEmpty(to_encrypt)) {
            SdkLogger.error(TAG, decodeString(555, 585, 6642));
            return new byte[0];
        }
        try {
            // The charset name is decoded from a five-entry slice. decryptToString decodes its own
            // name from a different slice, so a round trip restores the text only when both slices
            // name the same charset.
            plainTextBytes = to_encrypt.getBytes(decodeString(585, 590, 3721));
        } catch (UnsupportedEncodingException e) {
            SdkLogger.error(TAG, decodeString(590, 613, 3944) + e.getMessage());
            return new byte[0];
        }

        // No key or IV checks are made here; aesEncrypt validates the data, the key and the IV
        // itself.
        return aesEncrypt(plainTextBytes, aesKey, iv);
    }
    
    /** 将二进制加密文本解密为字符串
     * 
     * @param encrypted 加密文本
     * @param aesKey 加密密钥
     * @param encryVectorBytes 向量数组
     *
     * @return 解密后的字符串
     */
    public static String decryptToString(
            String encrypted, byte[] aesKey, byte[] encryVectorBytes) {
        // Expects hex ciphertext and raw IV bytes, the two pieces that decryptWithKey splits out.
        // It can also be called directly when the IV is stored separately.
        SdkLogger.info(TAG, decodeString(127, 141, 3987));
        if (TextUtils.isEmpty(encrypted)
                || aesKey == null
                || aesKey.length < 16
                || encryVectorBytes == null
                || encryVectorBytes.length < 16) {
            SdkLogger.error(TAG, decodeString(169, 199, 675));
            return "";
        }
        try {
            // When aesDecrypt fails it returns an empty array, so the new String below is empty
            // and the caller still receives "".
            byte[] plainTextBytes = aesDecrypt(
                    HexUtil.fromHex(encrypted), aesKey, encryVectorBytes);
            return new String(plainTextBytes, decodeString(141, 146, 9725));
        } catch (UnsupportedEncodingException e) {
            SdkLogger.error(TAG, decodeString(146, 169, 8388) + e.getMessage());
            return "";
        }
    }

    /**
     * With a 32-character IV string v and a ciphertext string c, the result is c[0,6) v[0,6)
     * c[6,10) v[6,16) c[10,16) v[16,32) c[16..]. This puts the IV at positions 6-12, 16-26 and
     * 32-48, where extractIv reads it. Any other IV length shifts these positions.
     */
    private static String joinParts(String vectorStr, String plainTextStr) {
        if (TextUtils.isEmpty(vectorStr) || TextUtils.isEmpty(plainTextStr)) {
            return "";
        }
        // A ciphertext string shorter than 16 characters makes substring throw, and the catch
        // below turns that into "".
        try {
            // 向量与密文的十六进制串交错拼接，extractIv/extractCipherText 按相同位置拆分
            return plainTextStr.substring(0, 6)
                    + vectorStr.substring(0, 6)
                    + plainTextStr.substring(6, 10)
                    + vectorStr.substring(6, 16)
                    + plainTextStr.substring(10, 16)
                    + vectorStr.substring(16)
                    + plainTextStr.substring(16);
        } catch (Exception e) {
            SdkLogger.error(TAG, decodeString(835, 850, 2036) + e.getMessage());
            return "";
        }
    }

    /**
     * aes加密
     *
     * @param aesKey 秘钥
     * @param iv 初始向量
     * @param data 待加密的原始数据
     *
     * @return 加密后的数据，出现异常返回new byte[0]
     */
    public static byte[] aesEncrypt(byte[] data, byte[] aesKey, byte[] iv) {
        // A new Cipher is created for each call, so no Cipher state carries over between calls.
        // Each caught exception is logged with its message and returns an empty array.
        byte[] encryptedBytes;
        SdkLogger.info(TAG, decodeString(199, 213, 2270));
        /* 秘钥最少需要128个bit，也就是16个byte */
        if (data == null
                || data.length == 0
                || aesKey == null
                || aesKey.length < 16
                || iv == null
                || iv.length < 16) {
            SdkLogger.error(TAG, decodeString(391, 421, 5746));
            return new byte[0];
        }
        // The key algorithm name is decoded from a three-entry slice. Keys longer than 16 bytes
        // pass the check above and the whole array becomes the key, so the provider may reject its
        // length with InvalidKeyException.
        SecretKeySpec keyspec = new SecretKeySpec(aesKey,
                decodeString(213, 216, 1461));
        try {
            // The transformation is decoded from a twenty-entry slice. The decrypt side decodes
            // its own from a different slice, so the two must name the same transformation for
            // data to round-trip.
            Cipher _instance =
                    Cipher.getInstance(decodeString(216, 236, 4484));
            // The IV is used as supplied. If the provider needs a different IV length, it throws
            // InvalidAlgorithmParameterException, which is caught below.
            _instance.init(Cipher.ENCRYPT_MODE, keyspec,
                new IvParameterSpec(iv));
            encryptedBytes = _instance.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            SdkLogger.error(TAG, decodeString(365, 391, 6360) + e.getMessage());
            return new byte[0];
        } catch (NoSuchPaddingException e) {
            SdkLogger.error(TAG, decodeString(341, 365, 5262) + e.getMessage());
            return new byte[0];
        } catch (InvalidKeyException e) {
            SdkLogger.error(TAG, decodeString(320, 341, 2068) + e.getMessage());
            return new byte[0];
        } catch (InvalidAlgorithmParameterException e) {
            SdkLogger.error(TAG, decodeString(284, 320, 127) + e.getMessage());
            return new byte[0];
        } catch (IllegalBlockSizeException e) {
            SdkLogger.error(TAG, decodeString(257, 284, 617) + e.getMessage());
            return new byte[0];
        } catch (BadPaddingException e) {
            SdkLogger.error(TAG, decodeString(236, 257, 3397) + e.getMessage());
            return new byte[0];
        }
        return encryptedBytes;
    }


    /**
     * aes 解密
     *
     * @param aesKey 秘钥
     * @param iv 初始向量
     * @param encrypted 待解密的原始数据
     *
     * @return 解密后的数据
     */
    public static byte[] aesDecrypt(
            byte[] encrypted, byte[] aesKey, byte[] iv) {
        // Has the same structure as aesEncrypt but uses DECRYPT_MODE. Every caught exception is
        // logged and yields an empty array, which decryptToString turns into "".
        byte[] decryptedBytes;
        SdkLogger.info(TAG, decodeString(613, 627, 5170));

        /* 秘钥最少需要128个bit，也就是16个byte */
        if (encrypted == null
                || encrypted.length == 0
                || aesKey == null
                || aesKey.length < 16
                || iv == null
                || iv.length < 16) {
            SdkLogger.error(TAG, decodeString(805, 835, 8586));
            return new byte[0];
        }

        // The key algorithm name here comes from its own slice, separate from the one aesEncrypt
        // decodes.
        SecretKeySpec keySpec = new SecretKeySpec(aesKey,
                decodeString(627, 630, 412));
        try {
            Cipher _instance =
                    Cipher.getInstance(decodeString(630, 650, 6664));
            _instance.init(Cipher.DECRYPT_MODE, keySpec,
                new IvParameterSpec(iv));
            decryptedBytes = _instance.doFinal(encrypted);
        } catch (NoSuchAlgorithmException e) {
            SdkLogger.error(TAG, decodeString(779, 805, 8035) + e.getMessage());
            return new byte[0];
        } catch (NoSuchPaddingException e) {
            SdkLogger.error(TAG, decodeString(755, 779, 2591) + e.getMessage());
            return new byte[0];
        } catch (InvalidKeyException e) {
            SdkLogger.error(TAG, decodeString(734, 755, 6727) + e.getMessage());
            return new byte[0];
        } catch (InvalidAlgorithmParameterException e) {
            SdkLogger.error(TAG, decodeString(698, 734, 251) + e.getMessage());
            return new byte[0];
        } catch (IllegalBlockSizeException e) {
            SdkLogger.error(TAG, decodeString(671, 698, 816) + e.getMessage());
            return new byte[0];
        } catch (BadPaddingException e) {
            SdkLogger.error(TAG, decodeString(650, 671, 6816) + e.getMessage());
            return new byte[0];
        }
        return decryptedBytes;
    }

    /**
     * Reads the 32 IV hex characters back from the positions where joinParts wrote them. A string
     * shorter than 48 characters makes substring throw, and the catch returns "".
     */
    private static String extractIv(String cipher) {
        if (TextUtils.isEmpty(cipher)) {
            return "";
        }
        try {
            /* 取第6-12位+第16-26位+第32-48位 */
            return cipher.substring(6, 12) + cipher.substring(16, 26)
                    + cipher.substring(32, 48);
        } catch (Exception e) {
            SdkLogger.error(TAG, decodeString(0, 18, 4655) + e.getMessage());
            return "";
        }
    }

    /**
     * Gathers the ciphertext hex from the gaps between the IV pieces: positions 0-6, 12-16 and
     * 26-32, plus everything from 48 onward. For example, an 80-character joined string gives
     * 6+4+6+32 = 48 ciphertext characters, which reverses joinParts.
     */
    private static String extractCipherText(String cipher) {
        if (TextUtils.isEmpty(cipher)) {
            return "";
        }
        try {
            /* 前6个+接下来的4个+再接下来的6个+从48开始的 */
            return cipher.substring(0, 6) + cipher.substring(12, 16)
                    + cipher.substring(26, 32) + cipher.substring(48);
        } catch (Exception e) {
            SdkLogger.error(TAG, decodeString(421, 449, 6662) + e.getMessage());
            return "";
        }
    }
    
    /**
     * Returns end - start characters, with start inclusive and end exclusive. Each character is a
     * table entry XORed with key and cast to char, which keeps the low 16 bits. For example,
     * decodeString(18, 30, k) builds a 12-character string from entries 18 to 29. An end beyond
     * the table throws ArrayIndexOutOfBoundsException, and an end below start throws
     * NegativeArraySizeException.
     */
    private static String decodeString(int start, int end, int key) {
        char[] arr = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // The same key is applied to every entry in the range, so one string's entries share
            // one key. Different strings may use different keys.
            arr[i] = (char) (encodedChars[i + start] ^ key);
        }
        return new String(arr);
    }
}
