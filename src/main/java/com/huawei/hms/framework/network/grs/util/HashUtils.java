/*
 * Turns strings into lowercase hex digests and masks strings for logging. hash encodes the input
 * with a decoded charset name and digests it with a decoded algorithm name through MessageDigest,
 * returning null if either name is unsupported; toHexString then writes each byte as two hex
 * digits. maskString replaces every second character that matches a decoded regular expression
 * with a decoded one-character string and keeps all other characters as they are.
 */
package com.huawei.hms.framework.network.grs.util;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class HashUtils {

    // XOR-decodes the slice [dataIndex, len) of encryptedChars
    private static String decryptString(int dataIndex, int len, int secret) {
        char[] chars = new char[len - dataIndex];
        for(int i=0;i<len - dataIndex;i++) chars[i] = (char) (encryptedChars[dataIndex+i] ^ secret);
        return new String(chars);
    }
    private static short[] encryptedChars = {3023, 2980, 3001, 2989, 3017, 3006, 3023, 3061, 3001, 3054, 3048, 3029,
        3001, 3022, 3017, 3006, 3023, 17812, 3001, -27599, 3017, 3006, 1039, 1044, 1053, 1137, 1134, 1129, 1130, 7483,
        7482, 7464, 7491, 7510, 9526, 9533, 9520, 9505, 9514, 9507, 9511, 9587, 9501, 9532, 9472, 9510, 9520, 9531, 9490,
        9535, 9524, 9532, 9505, 9530, 9511, 9531, 9534, 9494, 9515, 9520, 9526, 9507, 9511, 9530, 9532, 9533, 5071, 5060,
        5065, 5080, 5075, 5082, 5086, 5002, 5119, 5060, 5081, 5087, 5082, 5082, 5061, 5080, 5086, 5071, 5070, 5103, 5060,
        5065, 5061, 5070, 5059, 5060, 5069, 5103, 5074, 5065, 5071, 5082, 5086, 5059, 5061, 5060, 330, 1972, 988};
    private static String logTag = decryptString(104, 105, 958);
    /**
     * Compiled once, when the class loads; maskString tests each character against it separately.
     */
    private static final Pattern maskPattern = Pattern.compile(decryptString(0, 22, 2964));
    /**
     * A null argument throws NullPointerException from getBytes inside digest, because only the
     * encoding and algorithm exceptions are caught.
     */
    public static String hash(String sourceStr) {
        return digest(sourceStr, decryptString(22, 29, 1116));
    }

    private static String digest(String str, String alg) {
        byte[] src;
        try {
            src = str.getBytes(decryptString(29, 34, 7534));
        } catch (UnsupportedEncodingException e) {
            Logger.w(logTag, decryptString(66, 102, 5034));
            return null;
        }
        try {
            MessageDigest algorithm = MessageDigest.getInstance(alg);
            algorithm.reset();
            algorithm.update(src);
            byte[] bytes = algorithm.digest();
            return toHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
            Logger.w(logTag, decryptString(34, 66, 9555));
        }
        return null;
    }

    /**
     * Convert bytes to hexadecimal hash strings
     */
    private static String toHexString(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, so adding 256 turns -1 into 255 and toHexString gives "ff"
            // instead of "ffffffff".
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            // For values 0 to 15, Integer.toHexString yields a single digit, so a decoded
            // one-character string is put in front of it to keep every byte at two characters.
            if (digital < 16) {
                md5str.append(decryptString(102, 103, 378));
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }
    /**
     * Mask the string
     */
    public static String maskString (String str) {
        // Null and empty input are returned unchanged.
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        // A one-character string is replaced entirely by the mask string, whether or not it
        // matches the pattern.
        if (str.length() == 1) {
            return decryptString(103, 104, 1950);
        }

        StringBuffer maskStrBuilder = new StringBuffer();
        // flag counts only the characters that match, starting at 1, so the 2nd, 4th, 6th and so
        // on matching characters are masked; if the first four characters all match, those at
        // indexes 1 and 3 are replaced, and characters that do not match leave the count
        // unchanged.
        int flag = 1;
        for (int i = 0; i < str.length(); i++) {
            String genStr = "" + str.charAt(i);
            if (maskPattern.matcher(genStr).matches()) {
                if (flag % 2 == 0 ) {
                    genStr = decryptString(103, 104, 1950);
                }
                flag++;
            }
            maskStrBuilder.append(genStr);
        }
        return maskStrBuilder.toString();
    }

}
