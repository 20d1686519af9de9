/*
 * Tests whether a string contains a match for one regular expression. The expression is compiled
 * once, when the class loads, from characters 0 to 83 of the table.
 */
package zalverio.library.http;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlPatternChecker {
    private static short[] encoded = {11810, 11902, 11874, 11887, 11884, 11883, 11902, 11874, 11887, 11896, 11877, 11884,
            11897, 11883, 11878, 11879, 11877, 11876, 11894, 11874, 11891, 11880, 11896, 11875, 11886, 11862, 11812,
            11900, 11875, 11900, 11877, 11862, 11812, 11881, 11877, 11879, 11894, 11813, 11813, 11874, 11883, 11898,
            11872, 11897, 11812, 11877, 11896, 11885, 11813, 11894, 11862, 11812, 11874, 11883, 11898, 11872, 11897,
            11812, 11877, 11896, 11885, 11894, 11897, 11902, 11883, 11902, 11896, 11887, 11897, 11862, 11812, 11899,
            11903, 11875, 11881, 11873, 11883, 11898, 11898, 11862, 11812, 11881, 11876, 11811};
    private static final Pattern urlPattern;
    static {
        // Compiled in the static initializer, so a syntax error in the pattern would fail class
        // initialization rather than each call.
        urlPattern = Pattern.compile(
                decode(0, 84, 11786)
        );
    }

    public static boolean matchesPattern(String key) {
        // Null or empty input returns false without running the pattern.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (urlPattern != null) {
            Matcher matcher = urlPattern.matcher(key);
            // find succeeds if any part of the input matches, so a longer string that merely
            // contains a match also returns true.
            return matcher.find();
        }
        return false;
    }

    // XOR-decodes a slice of the encoded string table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
}
