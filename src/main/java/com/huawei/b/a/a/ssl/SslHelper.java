/*
 * Configures TLS for Android sockets according to the running API level: it picks the protocol for
 * a new SSLContext, narrows a socket's enabled cipher suites to an allow-list, and sets the
 * enabled protocol versions. Cipher filtering first tries the allow-list chosen by API level and
 * falls back to deleting suites that contain any deny-list entry, but only when the allow-list
 * matched nothing. Every suite name, protocol name and log string is held as XOR-masked shorts in
 * one table and decoded at class load into three static arrays or at call time. The class keeps no
 * mutable state, and every method that takes a socket returns early on null.
 */
package com.huawei.b.a.a.ssl;

import android.os.Build;

import com.huawei.b.a.a.a.util.SdkLogger;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * SdkLogger here is the util class that every piece of the security library logs through.
 */
public abstract class SslHelper {
    /**
     * Each string is a contiguous slice of this table read by decode with its own key: the suite
     * arrays use indices 0 to 651, and the protocol names and log text use 651 to 727. The table
     * must stay declared before the arrays below, because static fields initialize in textual
     * order and decode would otherwise read a null table.
     */
    private static short[] encoded = {2345, 2353, 2350, 2338, 2361, 2357, 2360, 2338, 2361, 2350, 2350, 2338, 2346,
            2356, 2345, 2357, 2338, 2364, 2360, 2350, 2338, 2380, 2383, 2373, 2338, 2366, 2367, 2366, 2338, 2350, 2357,
            2364, 2698, 2706, 2701, 2689, 2714, 2710, 2715, 2689, 2700, 2701, 2719, 2689, 2697, 2711, 2698, 2710, 2689,
            2719, 2715, 2701, 2689, 2799, 2796, 2790, 2689, 2717, 2716, 2717, 2689, 2701, 2710, 2719, 975, 983, 968,
            964, 991, 979, 990, 964, 991, 968, 968, 964, 972, 978, 975, 979, 964, 986, 990, 968, 964, 937, 942, 941,
            964, 984, 985, 984, 964, 968, 979, 986, 11284, 11276, 11283, 11295, 11268, 11272, 11269, 11295, 11282,
            11283, 11265, 11295, 11287, 11273, 11284, 11272, 11295, 11265, 11269, 11283, 11295, 11378, 11381, 11382,
            11295, 11267, 11266, 11267, 11295, 11283, 11272, 11265, 4751, 4759, 4744, 4740, 4766, 4760, 4767, 4755,
            4766, 4740, 4766, 4760, 4767, 4744, 4762, 4740, 4748, 4754, 4751, 4755, 4740, 4762, 4766, 4744, 4740, 4842,
            4841, 4835, 4740, 4760, 4761, 4760, 4740, 4744, 4755, 4762, 1648, 1640, 1655, 1659, 1633, 1639, 1632, 1644,
            1633, 1659, 1633, 1639, 1632, 1655, 1637, 1659, 1651, 1645, 1648, 1644, 1659, 1637, 1633, 1655, 1659, 1558,
            1553, 1554, 1659, 1639, 1638, 1639, 1659, 1655, 1644, 1637, 6372, 6396, 6371, 6383, 6389, 6387, 6388, 6392,
            6389, 6383, 6370, 6371, 6385, 6383, 6375, 6393, 6372, 6392, 6383, 6385, 6389, 6371, 6383, 6273, 6274, 6280,
            6383, 6387, 6386, 6387, 6383, 6371, 6392, 6385, 5420, 5428, 5419, 5415, 5437, 5435, 5436, 5424, 5437, 5415,
            5418, 5419, 5433, 5415, 5423, 5425, 5420, 5424, 5415, 5433, 5437, 5419, 5415, 5450, 5453, 5454, 5415, 5435,
            5434, 5435, 5415, 5419, 5424, 5433, 6236, 6212, 6235, 6231, 6220, 6208, 6221, 6231, 6234, 6235, 6217, 6231,
            6239, 6209, 6236, 6208, 6231, 6217, 6221, 6235, 6231, 6201, 6202, 6192, 6231, 6223, 6219, 6213, 6231, 6235,
            6208, 6217, 6202, 6205, 6206, 11705, 11681, 11710, 11698, 11689, 11685, 11688, 11698, 11711, 11710, 11692,
            11698, 11706, 11684, 11705, 11685, 11698, 11692, 11688, 11710, 11698, 11743, 11736, 11739, 11698, 11690,
            11694, 11680, 11698, 11710, 11685, 11692, 11742, 11733, 11737, 7055, 7063, 7048, 7044, 7071, 7059, 7070,
            7044, 7071, 7048, 7048, 7044, 7052, 7058, 7055, 7059, 7044, 7066, 7070, 7048, 7044, 7146, 7145, 7139, 7044,
            7068, 7064, 7062, 7044, 7048, 7059, 7066, 7145, 7150, 7149, 6410, 6418, 6413, 6401, 6426, 6422, 6427, 6401,
            6426, 6413, 6413, 6401, 6409, 6423, 6410, 6422, 6401, 6431, 6427, 6413, 6401, 6508, 6507, 6504, 6401, 6425,
            6429, 6419, 6401, 6413, 6422, 6431, 6509, 6502, 6506, 1643, 1651, 1644, 1632, 1658, 1660, 1659, 1655, 1658,
            1632, 1658, 1660, 1659, 1644, 1662, 1632, 1640, 1654, 1643, 1655, 1632, 1662, 1658, 1644, 1632, 1550, 1549,
            1543, 1632, 1656, 1660, 1650, 1632, 1644, 1655, 1662, 1549, 1546, 1545, 7790, 7798, 7785, 7781, 7807, 7801,
            7806, 7794, 7807, 7781, 7807, 7801, 7806, 7785, 7803, 7781, 7789, 7795, 7790, 7794, 7781, 7803, 7807, 7785,
            7781, 7688, 7695, 7692, 7781, 7805, 7801, 7799, 7781, 7785, 7794, 7803, 7689, 7682, 7694, 11582, 11558,
            11577, 11573, 11567, 11561, 11566, 11554, 11567, 11573, 11576, 11577, 11563, 11573, 11581, 11555, 11582,
            11554, 11573, 11563, 11567, 11577, 11573, 11611, 11608, 11602, 11573, 11565, 11561, 11559, 11573, 11577,
            11554, 11563, 11608, 11615, 11612, 592, 584, 599, 603, 577, 583, 576, 588, 577, 603, 598, 599, 581, 603,
            595, 589, 592, 588, 603, 581, 577, 599, 603, 566, 561, 562, 603, 579, 583, 585, 603, 599, 588, 581, 567,
            572, 560, 8103, 8127, 8096, 8108, 8097, 8096, 8114, 10271, 10270, 10271, 4067, 4082, 4086, 10309, 10334,
            10327, 10278, 11814, 11823, 11865, 11399, 11406, 11518, 1185, 1210, 1187, 1206, 1214, 1207, 3067, 3040,
            3065, 3065, 11705, 11688, 11743, 2297, 2296, 2286, 2096, 2097, 2087, 2092, 6986, 6987, 7005, 6970, 6974,
            928, 945, 960, 4069, 4076, 3997, 7405, 7394, 7395, 7394, 5389, 5397, 5386, 5382, 5404, 5396, 5385, 5389,
            5376, 5382, 5387, 5404, 5399, 5404, 5406, 5398, 5389, 5392, 5400, 5389, 5392, 5398, 5399, 5382, 5392, 5399,
            5407, 5398, 5382, 5386, 5402, 5386, 5391, 3310, 3318, 3305, 3276, 3211, 3220, 3209, 6900, 6892, 6899, 6870,
            6801, 6798, 6802, 3523, 3547, 3524, 761, 751, 766, 719, 740, 747, 744, 742, 751, 750, 730, 760, 741, 766,
            741, 745, 741, 742, 761, 688, 682, 751, 754, 745, 751, 762, 766, 739, 741, 740, 682, 688, 682, 4179, 4179,
            4172, 4181, 4212, 4201, 4204, 892, 868, 891, 862, 793, 774, 794, 5858, 5882, 5861, 5824, 5767, 5784, 5765,
            3103, 3079, 3096, 3133, 3194 };

    /**
     * Eight entries used when the API level is KITKAT or lower. retainCipherSuites compares them
     * by exact equality with the uppercased socket name, so an entry can only match if it is
     * itself uppercase.
     */
    private static final String[] LEGACY_CIPHER_SUITES = {
            decode(0, 32, 2429),
            decode(32, 64, 2782),
            decode(64, 96, 923),
            decode(96, 128, 11328),
            decode(128, 164, 4827),
            decode(164, 200, 1572),
            decode(200, 234, 6320),
            decode(234, 268, 5496)
    };

    /**
     * Eight entries used above KITKAT, matched by the same exact, uppercased comparison as the
     * legacy list.
     */
    private static final String[] MODERN_CIPHER_SUITES = {
            decode(268, 303, 6152),
            decode(303, 338, 11757),
            decode(338, 373, 7131),
            decode(373, 408, 6494),
            decode(408, 447, 1599),
            decode(447, 486, 7738),
            decode(486, 523, 11626),
            decode(523, 560, 516)
    };

    /**
     * Sixteen entries matched as substrings, not whole names, so a short entry removes every
     * enabled suite whose name contains it. Both sides are uppercased before the test, so case
     * does not matter here.
     */
    private static final String[] INSECURE_CIPHER_SUITES = {
            decode(560, 567, 8179),
            decode(567, 570, 10332),
            decode(570, 573, 4023),
            decode(573, 577, 10262),
            decode(577, 580, 11883),
            decode(580, 583, 11466),
            decode(583, 589, 1267),
            decode(589, 593, 2997),
            decode(593, 596, 11755),
            decode(596, 599, 2237),
            decode(599, 603, 2164),
            decode(603, 608, 6926),
            decode(608, 611, 1010),
            decode(611, 614, 4008),
            decode(614, 618, 7340),
            decode(618, 651, 5465)
    };

    /**
     * Creates an SSL context with the protocol chosen by Android version.
     */
    public static SSLContext createSslContext() throws NoSuchAlgorithmException {
        // Three tiers are used: Q and above, JELLY_BEAN up to below Q, and anything older, each
        // with its own decoded protocol name. A missing algorithm raises NoSuchAlgorithmException
        // to the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return SSLContext.getInstance(decode(651, 658, 3258));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return SSLContext.getInstance(decode(658, 665, 6816));
        } else {
            return SSLContext.getInstance(decode(665, 668, 3479));
        }
    }

    /**
     * Applies secure cipher suites to the given SSL socket based on Android version
     */
    public static void applySecureCiphers(SSLSocket socket) {
        if (socket == null) {
            return;
        }

        // Try to enable secure cipher suites
        boolean cipherEnabled = enableCipherSuites(socket);

        // Remove insecure cipher suites as a fallback
        if (!cipherEnabled) {
            // The deny-list pass runs only when the allow-list shared no suite with the socket and
            // so changed nothing. If both passes find nothing to keep, the socket keeps its
            // original suites.
            removeInsecureCiphers(socket);
        }
    }

    /**
     * Enables appropriate cipher suites based on Android version
     * on the given SSL socket
     */
    public static boolean enableCipherSuites(SSLSocket socket) {
        if (socket == null) {
            return false;
        }

        // The test is strictly greater than, so KITKAT itself takes the legacy list.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return retainCipherSuites(socket, MODERN_CIPHER_SUITES);
        } else {
            return retainCipherSuites(socket, LEGACY_CIPHER_SUITES);
        }
    }

    /**
     * Retains only the specified cipher suites on the given SSL socket.
     */
    public static boolean retainCipherSuites(SSLSocket socket, String[] desiredSuites) {
        if (socket == null) {
            return false;
        }

        // Filtering starts from the enabled suites, not the supported ones, so this can only
        // narrow the set. A desired suite that is not already enabled is never added, and the kept
        // suites stay in the socket's order.
        String[] enabledSuites = socket.getEnabledCipherSuites();
        List<String> filteredSuites = new ArrayList<>();

        List<String> allowedSuites = Arrays.asList(desiredSuites);

        for (String suite : enabledSuites) {
            // Only the socket's name is uppercased: an enabled name like "tls_x" matches an entry
            // "TLS_X", but an entry "tls_x" would match nothing.
            if (allowedSuites.contains(suite.toUpperCase(Locale.ENGLISH))) {
                filteredSuites.add(suite);
            }
        }

        // When nothing matches, the socket is left untouched and false is returned, so this method
        // never leaves a socket with zero enabled suites.
        if (!filteredSuites.isEmpty()) {
            socket.setEnabledCipherSuites(
                    filteredSuites.toArray(new String[filteredSuites.size()])
            );
            return true;
        }

        return false;
    }

    /**
     * Removes insecure cipher suites from the given SSL socket.
     */
    public static boolean removeInsecureCiphers(SSLSocket socket) {
        if (socket == null) {
            return false;
        }
        return removeCipherSuites(socket, INSECURE_CIPHER_SUITES);
    }

    /**
     * Removes the cipher suites containing any of the given names from the given SSL socket.
     */
    public static boolean removeCipherSuites(SSLSocket socket, String[] suitesToRemove) {
        if (socket == null) {
            return false;
        }

        // The pass walks the currently enabled suites and keeps each one that matches no entry,
        // preserving the socket's order.
        String[] enabledSuites = socket.getEnabledCipherSuites();
        List<String> filteredSuites = new ArrayList<>();

        for (String suite : enabledSuites) {
            String upperCaseSuite = suite.toUpperCase(Locale.ENGLISH);
            boolean shouldRemove = false;

            for (String removeSuite : suitesToRemove) {
                // This is a substring test, so an entry "ABC" would drop both "X_ABC_Y" and
                // "ABCD". The inner loop stops at the first hit.
                if (upperCaseSuite.contains(removeSuite.toUpperCase(Locale.ENGLISH))) {
                    shouldRemove = true;
                    break;
                }
            }

            if (!shouldRemove) {
                filteredSuites.add(suite);
            }
        }

        // If every enabled suite hits the deny-list, the socket is left unchanged and false is
        // returned.
        if (!filteredSuites.isEmpty()) {
            socket.setEnabledCipherSuites(
                    filteredSuites.toArray(new String[filteredSuites.size()])
            );
            return true;
        }

        return false;
    }

    /**
     * Enables appropriate TLS protocol versions on the given SSL socket.
     */
    public static void enableTlsProtocols(SSLSocket socket) {
        if (socket == null) {
            return;
        }

        // On Q and above two names are set, and the second is the same slice the 4.1 to 9 branch
        // sets alone. setEnabledProtocols throws IllegalArgumentException for a name the socket
        // does not support, and nothing in this method catches it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+
            socket.setEnabledProtocols(new String[]{
                    decode(715, 722, 5814),
                    decode(708, 715, 808)
            });
        }

        // The upper bound keeps this branch from overwriting the Q setting above. Below JELLY_BEAN
        // a single protocol is set, taken from its own slice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Android 4.1-9
            socket.setEnabledProtocols(new String[]{ decode(708, 715, 808)});
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Android < 4.1
            socket.setEnabledProtocols(new String[]{
                    decode(722, 727, 3147)
            });
        }
    }

    /**
     * Sets the given protocols, returning false if that fails
     */
    public static boolean setProtocolsSafely(SSLSocket socket, String[] protocols) {
        if (socket == null || protocols == null) {
            return false;
        }

        // Any exception from setEnabledProtocols, such as an unsupported name, is logged with its
        // message under a tag decoded from the table and reported as false.
        try {
            socket.setEnabledProtocols(protocols);
            return true;
        } catch (Exception e) {
            SdkLogger.error(decode(701, 708, 4096), decode(668, 701, 650) + e.getMessage());
            return false;
        }
    }

    // Decodes an XOR-masked string from the encoded array
    private static String decode(int start, int end, int key) {
        // If end is below start, the allocation throws NegativeArraySizeException, and an end past
        // the table throws ArrayIndexOutOfBoundsException. During the static array initializers
        // either exception would make the class fail to load with ExceptionInInitializerError.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }
}
