/*
 * Static text helpers: a URL encoder that applies extra substitutions to the output of URLEncoder,
 * a delimiter check on trimmed text, a hex-to-bytes parser, and a message digest rendered as hex
 * and then lowercased. Every string literal these methods need, including charset names,
 * replacement pairs, the algorithm name, the format pattern and log text, is built at call time by
 * decode from slices of the shared short table. Changing a slice's bounds or key therefore changes
 * what the calling method does.
 */
package com.huawei.updatesdk.lookup.text;

import android.text.TextUtils;

import com.huawei.b.a.a.a.util.SdkLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Locale;

public abstract class CodecUtils {

    /**
     * Character source for decode; each caller names a half-open index range that must stay inside
     * this table's length.
     */
    private static short[] encoded = new short[]{5152, 5153, 5171, 5208, 5197, 9147, 1403, 1388, 1390, 8452, 5310, 5289, 5338, 7196, 9472, 9490, 9568, 8816, 8791, 8785, 8778, 8781, 8772, 8822, 8791, 8778, 8783, 8784, 996, 1007, 994, 1006, 997, 996, 947, 1012, 1013, 999, 953, 929, 996, 1011, 1011, 1006, 1011, 665, 2599, 9333, 9326, 9319, 9227, 9236, 9235, 9232, 4322, 4323, 4337, 4250, 4239, 9858, 9879, 9877, 9983, 6490, 6525, 6523, 6496, 6503, 6510, 6492, 6525, 6496, 6501, 6522, 163, 184, 177, 226, 229, 230, 149, 190, 179, 162, 169, 160, 164, 131, 164, 162, 240, 181, 162, 162, 191, 162, 234, 149, 168, 179, 181, 160, 164, 185, 191, 190};

    /**
     * Builds a string of end - start characters, each one the table entry at that offset XORed
     * with key and cast to char; start equal to end yields an empty string.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }


    /**
     * URL encoding
     * 
     * 
     * @param origin
     */
    public static String urlEncode(String origin) {
        // Null in gives null out without touching the encoder.
        if (origin == null) {
            return null;
        }

        try {
            // The charset name and three search/replacement pairs all come from decode; the
            // replace calls run in sequence over the whole string, so a later pair also sees any
            // text an earlier replacement produced.
            return URLEncoder.encode(origin, decode(0, 5, 5237)).replace(decode(5, 6, 9104), decode(6, 9, 1374))
                .replace(decode(9, 10, 8494), decode(10, 13, 5275)).replace(decode(13, 14, 7266), decode(14, 17, 9509));
        } catch (UnsupportedEncodingException e) {
            // A charset failure is logged and reported as null, the same result a null input
            // gives.
            SdkLogger.error(decode(17, 28, 8739), decode(28, 45, 897), e);
            return null;
        }
    }

    /**
     * Whether the trimmed value starts and ends with the expected delimiters.
     * 
     * @param url
     */

    public static boolean isDelimited(String url) {
        // Only surrounding whitespace is ignored; the first and last remaining characters must
        // match the two decoded delimiters.
        return url != null && url.trim().startsWith(decode(45, 46, 738))
            && url.trim().endsWith(decode(46, 47, 2650));
    }

    public static String hashLowercase(String str) {
        // Null whenever hashHex returns null, which covers null or empty input and any digest
        // failure.
        String str2 = hashHex(str);
        return str2 == null ? null : str2.toLowerCase(Locale.getDefault());
    }

    /**
     * Transform a hex string to a byte array
     *
     * @param dataArr
     */
    public static byte[] hexToBytes(String dataArr) {
        // Two hex characters make one byte, so an odd-length string drops its last character; a
        // null argument throws here.
        char[] chars = dataArr.toCharArray();
        byte[] result = new byte[chars.length / 2];
        for (int i = 0; i < result.length; i++) {
            // High nibble is shifted left by four and ORed with the low nibble; for example "7F"
            // gives 7 << 4 | 15 = 127 and "FF" gives 255.
            int r = (Character.digit(chars[2 * i], 16) << 4) | Character.digit(chars[2 * i + 1], 16);
            // Maps the unsigned 128..255 range onto signed bytes, so 255 becomes -1 and 128
            // becomes -128.
            if (r > 127) {
                r -= 256;
            }
            // Parsing the decimal text of r gives the same byte value a cast would.
            result[i] = Byte.valueOf(String.valueOf(r));
        }

        return result;
    }

    //获取信息的摘要信息
    private static String hashHex(String msg) {
        // The MessageDigest algorithm name comes from decode.
        String algorithm = decode(47, 54, 9254);
        // Null or empty input returns null before any digest work.
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            // The message bytes are taken in the charset named by decode.
            digest.update(msg.getBytes(decode(54, 59, 4279)));
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (byte aMessageDigest : messageDigest) {
                // Each digest byte is formatted with a decoded pattern and appended in digest
                // order.
                hexString.append(String.format(Locale.ROOT, decode(59, 63, 9895), aMessageDigest));
            }
            return hexString.toString();
        } catch (Exception exception) {
            SdkLogger.d(decode(63, 74, 6409), decode(74, 106, 208));
            return null;
        }
    }

}
