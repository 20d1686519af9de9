/*
 * Decides whether a URL's host appears in a built-in list of 64-character digest strings.
 * isTrustedDomain walks the 13 list entries and calls matchesHost at level 2 for each one.
 * matchesHost gets the host through getHost, takes its last labels through getLastLabels, and
 * compares CryptoHashUtils.digestHex of the whole host and of those labels with the entry. A match
 * on the labels alone also needs the rest of the host to pass a suffix check and a pattern check.
 * Every literal comes from the masked short table through $, built when the class loads.
 */
package com.huawei.hms.stats;

import android.text.TextUtils;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.webkit.URLUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

public class UrlUtils {
    /**
     * Each slice of this table is read by $ with its own key, so one array holds the list entries
     * and all the log tags, messages, separators and patterns below.
     */
    private static short[] $ = {10400, 10487, 10403, 10493, 10480, 10483, 10407, 10492, 10403, 10492, 10404, 10481, 10403, 10401, 10481, 10406, 10407, 10487, 10482, 10492, 10480, 10404, 10400, 10404, 10403, 10493, 10486, 10487, 10483, 10493, 10400, 10481, 10407, 10403, 10403, 10484, 10493, 10492, 10404, 10404, 10400, 10406, 10485, 10480, 10401, 10483, 10492, 10484, 10403, 10403, 10401, 10400, 10482, 10483, 10400, 10485, 10482, 10480, 10407, 10493, 10487, 10483, 10481, 10493, 7168, 7174, 7170, 7250, 7255, 7177, 7175, 7255, 7252, 7176, 7177, 7176, 7173, 7248, 7169, 7255, 7174, 7169, 7253, 7248, 7253, 7253, 7169, 7176, 7253, 7173, 7255, 7253, 7177, 7177, 7250, 7170, 7177, 7169, 7177, 7170, 7175, 7169, 7176, 7176, 7253, 7173, 7176, 7170, 7176, 7255, 7177, 7250, 7170, 7174, 7172, 7173, 7170, 7175, 7168, 7251, 7253, 7250, 7168, 7175, 7248, 7170, 7171, 7251, 3318, 3239, 3234, 3244, 3318, 3237, 3237, 3236, 3313, 3239, 3318, 3233, 3234, 3233, 3314, 3313, 3245, 3235, 3319, 3245, 3237, 3314, 3235, 3244, 3234, 3313, 3237, 3237, 3318, 3319, 3232, 3244, 3235, 3233, 3232, 3319, 3319, 3244, 3313, 3232, 3313, 3234, 3314, 3238, 3237, 3312, 3244, 3317, 3245, 3232, 3317, 3234, 3244, 3317, 3319, 3234, 3317, 3312, 3234, 3235, 3317, 3317, 3317, 3314, 6111, 6105, 6031, 6019, 6025, 6025, 6024, 6109, 6111, 6018, 6110, 6026, 6031, 6024, 6109, 6028, 6110, 6026, 6024, 6024, 6104, 6030, 6028, 6109, 6030, 6111, 6027, 6019, 6106, 6031, 6110, 6024, 6019, 6030, 6031, 6018, 6104, 6110, 6024, 6110, 6105, 6111, 6018, 6025, 6026, 6109, 6110, 6024, 6105, 6031, 6027, 6027, 6024, 6104, 6025, 6029, 6110, 6030, 6110, 6024, 6030, 6105, 6110, 6111, 2045, 1963, 1965, 1964, 1962, 1965, 1967, 2046, 2046, 2043, 2045, 2032, 2040, 1964, 2042, 2044, 1962, 2045, 1964, 2033, 1963, 2045, 2033, 1967, 2033, 2033, 1960, 1964, 1964, 2043, 2043, 1963, 1960, 1964, 2040, 2042, 2040, 2040, 2032, 2033, 2045, 1967, 2043, 1964, 2040, 1965, 1960, 2045, 1965, 1967, 1960, 1965, 2041, 1963, 2046, 2033, 1964, 1964, 2046, 1967, 2044, 2040, 2047, 2042, 2251, 2248, 2240, 2249, 2201, 2248, 2201, 2204, 2201, 2202, 2251, 2248, 2249, 2240, 2204, 2253, 2255, 2249, 2254, 2253, 2205, 2254, 2204, 2204, 2250, 2252, 2248, 2255, 2252, 2202, 2204, 2202, 2201, 2203, 2254, 2252, 2248, 2206, 2254, 2204, 2202, 2205, 2250, 2249, 2201, 2241, 2205, 2250, 2252, 2204, 2251, 2252, 2255, 2252, 2201, 2240, 2255, 2205, 2202, 2206, 2251, 2240, 2202, 2240, 1322, 1324, 1403, 1405, 1320, 1325, 1322, 1325, 1399, 1327, 1324, 1401, 1407, 1323, 1399, 1324, 1322, 1322, 1402, 1323, 1327, 1324, 1404, 1403, 1401, 1320, 1323, 1407, 1327, 1324, 1327, 1401, 1399, 1398, 1399, 1327, 1322, 1404, 1324, 1404, 1402, 1320, 1324, 1323, 1405, 1327, 1398, 1403, 1322, 1320, 1323, 1320, 1401, 1404, 1323, 1327, 1407, 1322, 1322, 1400, 1324, 1327, 1323, 1404, 1313, 1405, 1397, 1315, 1396, 1405, 1312, 1405, 1397, 1405, 1396, 1319, 1395, 1399, 1393, 1318, 1318, 1395, 1393, 1404, 1405, 1392, 1315, 1405, 1394, 1315, 1394, 1397, 1396, 1396, 1405, 1315, 1396, 1394, 1397, 1399, 1404, 1405, 1392, 1313, 1399, 1312, 1396, 1397, 1313, 1319, 1318, 1404, 1405, 1392, 1312, 1312, 1394, 1319, 1312, 1398, 1398, 1393, 1315, 1313, 1398, 1318, 1394, 1313, 2397, 2318, 2317, 2316, 2385, 2398, 2315, 2384, 2397, 2314, 2316, 2397, 2384, 2315, 2397, 2384, 2313, 2313, 2316, 2314, 2316, 2396, 2398, 2397, 2315, 2393, 2399, 2394, 2313, 2396, 2315, 2385, 2313, 2399, 2385, 2396, 2316, 2384, 2317, 2314, 2394, 2318, 2384, 2398, 2315, 2314, 2315, 2399, 2314, 2315, 2317, 2317, 2398, 2315, 2313, 2318, 2396, 2315, 2399, 2313, 2394, 2315, 2397, 2318, 8054, 8049, 7968, 7968, 8063, 7972, 8049, 7975, 7971, 7971, 7968, 7968, 8063, 8048, 8063, 8055, 8049, 8053, 7973, 8050, 8051, 7972, 8052, 8062, 8051, 7968, 7971, 8054, 7968, 7971, 7973, 7970, 7972, 7975, 7975, 7971, 8052, 8050, 8050, 8051, 8049, 8048, 7968, 7968, 8049, 7975, 8052, 8049, 8063, 8048, 7975, 8053, 8048, 7968, 8055, 7973, 8054, 7973, 8055, 8055, 7975, 7970, 7972, 8050, 11931, 11920, 11931, 11925, 11926, 11969, 11924, 11930, 11922, 11920, 11926, 11923, 11931, 11975, 11926, 11974, 11923, 11930, 11968, 11927, 11975, 11969, 11927, 11921, 11924, 11969, 11968, 11972, 11971, 11923, 11924, 11925, 11968, 11930, 11975, 11930, 11975, 11972, 11972, 11922, 11931, 11975, 11969, 11926, 11969, 11930, 11927, 11923, 11922, 11971, 11927, 11968, 11931, 11927, 11925, 11927, 11922, 11968, 11923, 11975, 11922, 11969, 11930, 11920, 3356, 3352, 3355, 3406, 3353, 3356, 3401, 3404, 3354, 3406, 3352, 3405, 3357, 3405, 3402, 3355, 3403, 3356, 3406, 3355, 3401, 3352, 3402, 3403, 3404, 3357, 3403, 3353, 3357, 3345, 3354, 3403, 3403, 3356, 3356, 3345, 3354, 3358, 3358, 3354, 3401, 3404, 3357, 3355, 3353, 3345, 3353, 3403, 3345, 3354, 3345, 3352, 3357, 3354, 3357, 3357, 3404, 3356, 3345, 3345, 3352, 3358, 3357, 3358, 3130, 3132, 3133, 3134, 3180, 3183, 3183, 3134, 3129, 3129, 3180, 3130, 3134, 3135, 3133, 3129, 3130, 3178, 3134, 3176, 3181, 3134, 3135, 3132, 3133, 3129, 3131, 3134, 3130, 3129, 3179, 3129, 3127, 3179, 3183, 3134, 3129, 3127, 3134, 3178, 3131, 3126, 3178, 3134, 3127, 3131, 3179, 3176, 3135, 3126, 3178, 3127, 3129, 3178, 3127, 3131, 3130, 3129, 3134, 3181, 3129, 3133, 3126, 3178, 4660, 4678, 5152, 6863, 6888, 6899, 6863, 6894, 6899, 6902, 9530, 9533, 9507, 9583, 9510, 9532, 9583, 9505, 9530, 9507, 9507, 4692, 4723, 4712, 4692, 4725, 4712, 4717, 9737, 9739, 9754, 9806, 9755, 9756, 9730, 9762, 9743, 9757, 9754, 9760, 9789, 9754, 9756, 9806, 9735, 9757, 9806, 9728, 9755, 9730, 9730, 3881, 7700, 7697, 7691, 7783, 7696, 7723, 7783, 7728, 7802, 7783, 7795, 7780, 7783, 7703, 7777, 7790, 6117, 6104, 6083, 6085, 6096, 6100, 6089, 6095, 6094, 6016, 6042, 6016, 4885, 4914, 4920, 4921, 4900, 4883, 4905, 4904, 4883, 4922, 4894, 4915, 4905, 4914, 4920, 4911, 4889, 4900, 4927, 4921, 4908, 4904, 4917, 4915, 4914, 8266, 8269, 8275, 8223, 8272, 8269, 8223, 8264, 8279, 8278, 8267, 8282, 8275, 8278, 8268, 8267, 8311, 8286, 8268, 8279, 8223, 8278, 8268, 8223, 8273, 8266, 8275, 8275, 4653, 4618, 4625, 4653, 4620, 4625, 4628, 4300, 4299, 4309, 4249, 4304, 4298, 4249, 4311, 4300, 4309, 4309, 2886, 2906, 2906, 2910, 2836, 8668, 8667, 8645, 8585, 8653, 8646, 8647, 8590, 8669, 8585, 8666, 8669, 8648, 8667, 8669, 8666, 8585, 8670, 8640, 8669, 8641, 8585, 8641, 8669, 8669, 8665, 8666, 9014, 9012, 8997, 8985, 9022, 8994, 8997, 8979, 9000, 8964, 8963, 8984, 9073, 9012, 8995, 8995, 9022, 8995, 9073, 9067, 9073};

    /**
     * Built once during class initialization, so a wrong slice bound or key changes an entry for
     * the whole process; entries are compared with String.equals, so only an exact, case-sensitive
     * match counts.
     */
    private static final String[] TRUSTED_DIGESTS = {$(0, 64, 10437), $(64, 128, 7217), $(128, 192, 3220), $(192, 256, 6075), $(256, 320, 1993), $(320, 384, 2296), $(384, 448, 1358), $(448, 512, 1349), $(512, 576, 2408), $(576, 640, 8006), $(640, 704, 11938), $(704, 768, 3368), $(768, 832, 3086)};

    /**
     * When UrlCheckConfig.trustAllUrls is set every URL passes without the table check; otherwise
     * the URL must match one of the table entries using its last two host labels.
     */
    public static boolean isTrustedDomain(String url) {
        // The flag is checked before any parsing, so even a null or empty URL returns true while
        // it is set.
        if (UrlCheckConfig.trustAllUrls) {
            return true;
        }

        // Each entry of TRUSTED_DIGESTS is a 64-character slice of the table (0-64, 64-128, …
        // 768-832), so the other strings in this class start at index 832.
        int length = TRUSTED_DIGESTS.length;
        // The first matching entry wins, and the level is fixed at 2. Each call to matchesHost
        // parses and hashes the URL again, so an unparseable URL logs one warning per entry before
        // the loop ends.
        for (int i = 0; i < length; i++) {
            if (matchesHost(url, TRUSTED_DIGESTS[i], 2)) {
                return true;
            }
        }
        // Reached for null, empty, non-network or malformed URLs, and for hosts that match no
        // entry.
        return false;
    }

    // Accepts the URL if the digest of its host, or of its last labels, equals the given one.
    public static boolean matchesHost(String url, String hostDigest, int matchLevel) {
        // Set only on failure paths, and logged once at the end of the method.
        String message = null;
        // getHost returns null, or the input unchanged when it is empty, so every failure to get a
        // host ends in the logging branch below.
        String host = getHost(url);
        String tag = $(853, 860, 4609);
        // An empty digest is refused before any hashing, so an empty list entry can never match.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(hostDigest)) {
            message = $(937, 965, 8255);
        } else {
            // With matchLevel 0 or less, getLastLabels returns the host itself; with fewer labels
            // than matchLevel, it returns "".
            String lastSegments = getLastLabels(host, matchLevel);
            String prefix;
            // A host with fewer labels than matchLevel is refused here, before the full-host
            // digest is compared. A single-label host at level 2 is rejected even if its own
            // digest would match.
            if (TextUtils.isEmpty(lastSegments)) {
                message = $(860, 883, 9838);
            } else if (hostDigest.equals(CryptoHashUtils.digestHex(host))) {
                return true;
            } else {
                // Only the trailing labels matched, so the labels in front of them must pass the
                // two checks below.
                if (hostDigest.equals(CryptoHashUtils.digestHex(lastSegments))) {
                    try {
                        // For host "w.x.y.z" at level 2, lastSegments is "y.z" and prefix is
                        // "w.x.", the part in front of the matched labels.
                        prefix = host.substring(0, host.length() - lastSegments.length());
                        // An empty prefix, which occurs when the host equals lastSegments, fails
                        // this one-character suffix test and falls through to return false.
                        if (prefix.endsWith($(883, 884, 3847))) {
                            // String.matches needs the pattern to match the whole prefix, not just
                            // part of it.
                            return prefix.matches($(884, 900, 7754));
                        }
                        return false;
                    } catch (IndexOutOfBoundsException e) {
                        // Reached if substring gets bounds outside the host.
                        message = $(912, 937, 4956) + e.getMessage();
                    } catch (Exception e2) {
                        // Catches other runtime errors, for example a PatternSyntaxException from
                        // matches.
                        message = $(900, 912, 6048) + e2.getMessage();
                    }
                } else {
                    // A plain digest mismatch returns without logging, unlike the failure branches
                    // above.
                    return false;
                }
            }
        }
        // Only the failure branches that set message reach this line; every match or plain mismatch
        // has already returned.
        SdkLogger.warn(tag, message);
        return false;
    }

    /**
     * Returns the last count labels of str joined by a separator, "" when there are too few, or
     * str unchanged when it is empty or count is 0 or less.
     */
    private static String getLastLabels(String str, int count) {
        // null stays null and "" stays "", so callers must check for empty again.
        if (TextUtils.isEmpty(str) || count <= 0) {
            SdkLogger.info($(835, 842, 6810), $(842, 853, 9551));
            return str;
        }
        // String.split treats its argument as a regular expression and drops trailing empty
        // pieces, so the label count can be lower than the raw number of separators.
        String[] split = str.split($(832, 834, 4712));
        int length = split.length;
        if (length < count) {
            // matchesHost treats this empty result as a failure and logs it.
            return "";
        }
        // For pieces [p0, p1, p2, p3] and count 2, the loop starts at index 2, appends p2, then a
        // separator, then p3.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(split[length - count]);
        for (int j = 1; j < count; j++) {
            stringBuffer.append($(834, 835, 5134));
            stringBuffer.append(split[(length - count) + j]);
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the host of a network URL, or null when the URL is refused or malformed; an empty
     * input comes back as it was given.
     */
    public static String getHost(String url) {
        String host = null;
        String tag = $(965, 972, 4728);
        if (TextUtils.isEmpty(url)) {
            SdkLogger.info(tag, $(972, 983, 4281));
            // Returns the input itself, so the caller receives null for null and "" for "".
            return url;
        }
        try {
            // Locale.US keeps the lower-casing independent of the device locale, so the prefix
            // test behaves the same on every device. URLs that start with this prefix are refused
            // even when URLUtil accepts them.
            if (!URLUtil.isNetworkUrl(url) || url.toLowerCase(Locale.US).startsWith($(983, 988, 2862))) {
                SdkLogger.warn(tag, $(988, 1015, 8617));
            } else {
                URI uri = new URI(url);
                // URI.getHost returns null when no server host can be parsed, so a URL can pass
                // the check above and still yield null.
                host = uri.getHost();
            }
        } catch (URISyntaxException e) {
            SdkLogger.warn(tag, $(1015, 1036, 9041) + e.getMessage());
        }
        // Still null on the refused and exception paths, which matchesHost treats as an empty
        // host.
        return host;
    }

    // Decodes an XOR-masked slice of the string table.
    private static String $(int start, int end, int key) {
        // start is inclusive and end exclusive, so $(0, 64, k) yields 64 characters; the cast
        // keeps the low 16 bits of each XOR result.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }
}
