/*
 * Implements CipherEngine by computing a keyed MAC over data and returning it as hex, so decrypt
 * performs no work. encryptText checks that key and data are non-empty, encodes data with a
 * decoded charset name and hands the bytes to encrypt. encrypt turns the key string into key
 * bytes, builds a SecretKeySpec and runs Mac over the data. Caught failures are logged and
 * reported as "", so an empty result is the failure signal callers see.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner implements CipherEngine {
    private static short[] encodedChars = {7735, 7698, 7710, 7708, 7724, 7735, 7742, 7757, 7754, 7753, 7740, 7693, 7686, 7695, 7691, 3075, 3106, 3181, 3077, 3072, 3084, 3086, 3090, 3102, 3077, 3084, 3199, 3192, 3195, 3181, 3113, 3112, 3118, 3135, 3124, 3133, 3129, 3108, 3106, 3107, 3181, 3104, 3112, 3129, 3109, 3106, 3113, 879, 842, 838, 836, 884, 879, 870, 789, 786, 785, 868, 853, 862, 855, 851, 9677, 9676, 9694, 9653, 9632, 8637, 8600, 8596, 8598, 8614, 8637, 8628, 8647, 8640, 8643, 93, 96, 123, 125, 104, 108, 113, 119, 118, 56, 112, 121, 107, 56, 112, 121, 104, 104, 125, 118, 125, 124, 56, 111, 112, 125, 118, 56, 124, 113, 127, 125, 107, 108, 42, 122, 97, 108, 125, 52, 94, 106, 119, 117, 56, 81, 118, 110, 121, 116, 113, 124, 56, 115, 125, 97, 57, 204, 243, 254, 245, 187, 255, 242, 252, 254, 232, 239, 169, 249, 226, 239, 254, 187, 254, 227, 254, 248, 238, 239, 254, 255, 187, 222, 227, 248, 254, 235, 239, 242, 244, 245, 187, 243, 250, 232, 187, 243, 250, 235, 235, 254, 245, 254, 255, 186, 221, 233, 244, 246, 187, 218, 247, 252, 244, 233, 242, 239, 243, 246, 187, 254, 233, 233, 244, 233, 187, 186, 5765, 5774, 5763, 5778, 5785, 5776, 5780, 5850, 5824, 5763, 5775, 5774, 5780, 5765, 5774, 5780, 5824, 5769, 5779, 5824, 5765, 5773, 5776, 5780, 5785, 5824, 5775, 5778, 5824, 5774, 5781, 5772, 5772, 2173, 2136, 2132, 2134, 2150, 2173, 2164, 2055, 2048, 2051, 2166, 2119, 2124, 2117, 2113, 593, 592, 578, 553, 572, 4852, 4815, 4818, 4820, 4817, 4817, 4814, 4819, 4821, 4804, 4805, 4737, 4804, 4815, 4802, 4814, 4805, 4808, 4815, 4806, 4737, 4804, 4825, 4802, 4804, 4817, 4821, 4808, 4814, 4815, 4749, 4820, 4821, 4807, 4748, 4761, 2997, 3003, 2983, 3070, 2993, 2988, 3070, 3005, 2993, 2992, 2986, 3003, 2992, 2986, 3070, 2999, 2989, 3070, 3003, 2995, 2990, 2986, 2983};

    // Decodes the XOR-masked slice [start, end) of the table.
    private static String decode(int start, int end, int mask) {
        char[] chars = new char[end - start];

        for(int index = 0; index < end - start; ++index) {
            chars[index] = (char)(encodedChars[start + index] ^ mask);
        }

        return new String(chars);
    }

    /**
     * Logs at info level and always returns "" without using its arguments.
     */
    @Override
    public String decrypt(String key, String data) {
        String tag = decode(0, 15, 7807);
        SdkLogger.info(tag, decode(15, 47, 3149));
        return "";
    }

    /**
     * data must be non-null and non-empty, otherwise a warning is logged and "" returned. key must
     * be non-null. When encrypt is called directly rather than through encryptText, key must also
     * be non-empty, since SecretKeySpec rejects an empty key array with an unchecked exception.
     */
    @Override
    public String encrypt(String key, byte[] data) {
        String tag = decode(47, 62, 807);
        if (data != null && 0 != data.length) {
            byte[] keyBytes = key.getBytes(Charset.forName(decode(62, 67, 9624)));
            SecretKeySpec spec = new SecretKeySpec(keyBytes, decode(67, 77, 8693));

            try {
                // Asking Mac for the spec's own algorithm keeps the MAC and the key type the same.
                // The returned string has two hex characters per MAC byte.
                Mac mac = Mac.getInstance(spec.getAlgorithm());
                mac.init(spec);
                return HexUtils.toHex(mac.doFinal(data));
            } catch (NoSuchAlgorithmException e) {
                SdkLogger.warn(tag, decode(134, 205, 155));
                return "";
            } catch (InvalidKeyException e) {
                SdkLogger.warn(tag, decode(77, 134, 24));
                return "";
            }
        } else {
            SdkLogger.warn(tag, decode(205, 238, 5856));
            return "";
        }
    }

    /**
     * A null or empty key or data is rejected before any encoding, so an empty key string does not
     * reach SecretKeySpec on this path.
     */
    @Override
    public String encryptText(String key, String data) {
        String tag = decode(238, 253, 2101);
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(data)) {
            try {
                byte[] dataBytes = data.getBytes(decode(253, 258, 516));
                return this.encrypt(key, dataBytes);
            } catch (UnsupportedEncodingException e) {
                SdkLogger.info(tag, decode(258, 294, 4769));
                return "";
            }
        } else {
            SdkLogger.warn(tag, decode(294, 317, 3038));
            return "";
        }
    }
}
