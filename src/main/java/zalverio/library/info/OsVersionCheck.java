package zalverio.library.info;

import android.os.Build;

public class OsVersionCheck {

    private static short[] encoded = {7918, 7923, 7858, 7921, 7925, 7913, 7925, 7858, 7918, 7929, 7919, 7912, 7918, 7925,
            7935, 7912, 7875, 7925, 7921, 7929, 7925, 7875, 7916, 8830, 5683};

    /**
     * 安卓版本是否小于10；包含 Android 9、Android 8。配置值匹配时直接返回false
     */
    public static boolean isAndroidBelow10() {
        // A null result from callCached falls through to the SDK check, since equals is called on
        // the decoded string.
        String rs = PropertyUtil.get(decode(0, 23, 7836), decode(23, 24, 8782));
        if (decode(24, 25, 5634).equals(rs)) {
            return false;
        }
        // Q is API 29, so this is true for API 28 and below.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q);
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
}
