/*
 * Supplies TLS setup for SSL sockets: it picks an SSLContext protocol by Android SDK level, picks
 * the enabled protocols, and narrows the enabled cipher suites. configureSocket is the entry point
 * and applies protocols first, then ciphers. Cipher narrowing first tries an exact whitelist of
 * secure suites, and only if none of the socket's suites match does it remove suites containing
 * any blacklisted fragment. All protocol names, suite names and log texts are XOR-decoded from
 * ENCODED when the class loads, and no state is kept per socket.
 */
package com.huawei.hms.framework.network.grs.util.ssl;

import android.os.Build;

import com.huawei.hms.framework.common.Logger;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public abstract class SslHelper {
    /**
     * This table must stay declared above the cipher arrays. Static fields initialize in textual
     * order and those arrays call decode while the class loads, so moving the table below them
     * would leave it null there and fail class initialization.
     */
    private static short[] ENCODED = {4109, 4117, 4106, 4102, 4125, 4113, 4124, 4102, 4125, 4106, 4106, 4102, 4110, 4112,
            4109, 4113, 4102, 4120, 4124, 4106, 4102, 4200, 4203, 4193, 4102, 4122, 4123, 4122, 4102, 4106, 4113, 4120,
            6353, 6345, 6358, 6362, 6337, 6349, 6336, 6362, 6359, 6358, 6340, 6362, 6354, 6348, 6353, 6349, 6362, 6340,
            6336, 6358, 6362, 6324, 6327, 6333, 6362, 6342, 6343, 6342, 6362, 6358, 6349, 6340, 5583, 5591, 5576, 5572,
            5599, 5587, 5598, 5572, 5599, 5576, 5576, 5572, 5580, 5586, 5583, 5587, 5572, 5594, 5598, 5576, 5572, 5545,
            5550, 5549, 5572, 5592, 5593, 5592, 5572, 5576, 5587, 5594, 1483, 1491, 1484, 1472, 1499, 1495, 1498, 1472,
            1485, 1484, 1502, 1472, 1480, 1494, 1483, 1495, 1472, 1502, 1498, 1484, 1472, 1453, 1450, 1449, 1472, 1500,
            1501, 1500, 1472, 1484, 1495, 1502, 10483, 10475, 10484, 10488, 10466, 10468, 10467, 10479, 10466, 10488,
            10466, 10468, 10467, 10484, 10470, 10488, 10480, 10478, 10483, 10479, 10488, 10470, 10466, 10484, 10488,
            10390, 10389, 10399, 10488, 10468, 10469, 10468, 10488, 10484, 10479, 10470, 5501, 5477, 5498, 5494, 5484,
            5482, 5485, 5473, 5484, 5494, 5484, 5482, 5485, 5498, 5480, 5494, 5502, 5472, 5501, 5473, 5494, 5480, 5484,
            5498, 5494, 5403, 5404, 5407, 5494, 5482, 5483, 5482, 5494, 5498, 5473, 5480, 7562, 7570, 7565, 7553, 7579,
            7581, 7578, 7574, 7579, 7553, 7564, 7565, 7583, 7553, 7561, 7575, 7562, 7574, 7553, 7583, 7579, 7565, 7553,
            7663, 7660, 7654, 7553, 7581, 7580, 7581, 7553, 7565, 7574, 7583, 6064, 6056, 6071, 6075, 6049, 6055, 6048,
            6060, 6049, 6075, 6070, 6071, 6053, 6075, 6067, 6061, 6064, 6060, 6075, 6053, 6049, 6071, 6075, 6102, 6097,
            6098, 6075, 6055, 6054, 6055, 6075, 6071, 6060, 6053, 4382, 4358, 4377, 4373, 4366, 4354, 4367, 4373, 4376,
            4377, 4363, 4373, 4381, 4355, 4382, 4354, 4373, 4363, 4367, 4377, 4373, 4475, 4472, 4466, 4373, 4365, 4361,
            4359, 4373, 4377, 4354, 4363, 4472, 4479, 4476, 2092, 2100, 2091, 2087, 2108, 2096, 2109, 2087, 2090, 2091,
            2105, 2087, 2095, 2097, 2092, 2096, 2087, 2105, 2109, 2091, 2087, 2122, 2125, 2126, 2087, 2111, 2107, 2101,
            2087, 2091, 2096, 2105, 2123, 2112, 2124, 2157, 2165, 2154, 2150, 2173, 2161, 2172, 2150, 2173, 2154, 2154,
            2150, 2158, 2160, 2157, 2161, 2150, 2168, 2172, 2154, 2150, 2056, 2059, 2049, 2150, 2174, 2170, 2164, 2150,
            2154, 2161, 2168, 2059, 2060, 2063, 270, 278, 265, 261, 286, 274, 287, 261, 286, 265, 265, 261, 269, 275,
            270, 274, 261, 283, 287, 265, 261, 360, 367, 364, 261, 285, 281, 279, 261, 265, 274, 283, 361, 354, 366,
            11824, 11816, 11831, 11835, 11809, 11815, 11808, 11820, 11809, 11835, 11809, 11815, 11808, 11831, 11813,
            11835, 11827, 11821, 11824, 11820, 11835, 11813, 11809, 11831, 11835, 11861, 11862, 11868, 11835, 11811,
            11815, 11817, 11835, 11831, 11820, 11813, 11862, 11857, 11858, 5275, 5251, 5276, 5264, 5258, 5260, 5259,
            5255, 5258, 5264, 5258, 5260, 5259, 5276, 5262, 5264, 5272, 5254, 5275, 5255, 5264, 5262, 5258, 5276, 5264,
            5373, 5370, 5369, 5264, 5256, 5260, 5250, 5264, 5276, 5255, 5262, 5372, 5367, 5371, 3855, 3863, 3848, 3844,
            3870, 3864, 3871, 3859, 3870, 3844, 3849, 3848, 3866, 3844, 3852, 3858, 3855, 3859, 3844, 3866, 3870, 3848,
            3844, 3946, 3945, 3939, 3844, 3868, 3864, 3862, 3844, 3848, 3859, 3866, 3945, 3950, 3949, 2859, 2867, 2860,
            2848, 2874, 2876, 2875, 2871, 2874, 2848, 2861, 2860, 2878, 2848, 2856, 2870, 2859, 2871, 2848, 2878, 2874,
            2860, 2848, 2893, 2890, 2889, 2848, 2872, 2876, 2866, 2848, 2860, 2871, 2878, 2892, 2887, 2891, 7407, 7415,
            7400, 7396, 7401, 7400, 7418, 3243, 3258, 3262, 4744, 4755, 4762, 4843, 1571, 1578, 1628, 3570, 3579, 3467,
            7953, 7946, 7955, 7942, 7950, 7943, 7556, 7583, 7558, 7558, 5562, 5547, 5596, 7405, 7404, 7418, 2499, 2498,
            2516, 2527, 515, 514, 532, 627, 631, 3528, 3545, 3496, 456, 449, 432, 5745, 5758, 5759, 5758, 1902, 1910,
            1897, 1893, 1919, 1911, 1898, 1902, 1891, 1893, 1896, 1919, 1908, 1919, 1917, 1909, 1902, 1907, 1915, 1902,
            1907, 1909, 1908, 1893, 1907, 1908, 1916, 1909, 1893, 1897, 1913, 1897, 1900, 12088, 12073, 12077, 10456,
            10435, 10442, 10427, 7027, 7034, 6924, 3757, 3748, 3796, 2414, 2421, 2412, 2425, 2417, 2424, 11602, 11593,
            11600, 11600, 4184, 4169, 4158, 1436, 1437, 1419, 4766, 4767, 4745, 4738, 528, 529, 519, 608, 612, 1536,
            1553, 1632, 11898, 11891, 11778, 12140, 12131, 12130, 12131, 5555, 5547, 5556, 5560, 5538, 5546, 5559, 5555,
            5566, 5560, 5557, 5538, 5545, 5538, 5536, 5544, 5555, 5550, 5542, 5555, 5550, 5544, 5545, 5560, 5550, 5545,
            5537, 5544, 5560, 5556, 5540, 5556, 5553, 4524, 4525, 4524, 10416, 10401, 10405, 11531, 11536, 11545, 11624,
            4411, 4402, 4420, 1398, 1407, 1295, 3344, 3339, 3346, 3335, 3343, 3334, 4011, 4016, 4009, 4009, 6003, 5986,
            5909, 3149, 3148, 3162, 11422, 11423, 11401, 11394, 1481, 1480, 1502, 1465, 1469, 7527, 7542, 7431, 7473,
            7480, 7497, 7802, 7797, 7796, 7797, 7148, 7156, 7147, 7143, 7165, 7157, 7144, 7148, 7137, 7143, 7146, 7165,
            7158, 7165, 7167, 7159, 7148, 7153, 7161, 7148, 7153, 7159, 7158, 7143, 7153, 7158, 7166, 7159, 7143, 7147,
            7163, 7147, 7150, 2877, 2853, 2874, 2847, 2904, 2887, 2906, 7524, 7548, 7523, 7494, 7425, 7454, 7426, 6156,
            6164, 6155, 3413, 3410, 3409, 3416, 3397, 3410, 3351, 3409, 3422, 3419, 3395, 3410, 3397, 3351, 3414, 3419,
            3408, 3397, 3422, 3416, 3418, 3341, 3351, 6923, 6923, 6932, 6925, 6956, 6961, 6964, 777, 782, 796, 781, 794,
            840, 782, 769, 772, 796, 781, 794, 840, 777, 772, 783, 794, 769, 775, 773, 850, 840, 1746, 1738, 1749, 1776,
            1719, 1704, 1716, 1276, 1252, 1275, 1246, 1177, 1158, 1179, 1111, 1103, 1104, 1141, 1074, 9510, 9510, 9529,
            9504, 9473, 9500, 9497, 5280, 5302, 5297, 5297, 5286, 5293, 5303, 5347, 5299, 5295, 5282, 5303, 5285, 5292,
            5297, 5294, 5347, 5295, 5286, 5301, 5286, 5295, 5347, 5290, 5296, 5304, 5350, 5287, 5310, 5359, 5299, 5297,
            5292, 5303, 5292, 5280, 5292, 5295, 5296, 5347, 5290, 5296, 5304, 5350, 5296, 5310, 5347, 5282, 5293, 5287,
            5347, 5296, 5282, 5285, 5286, 5248, 5290, 5299, 5291, 5286, 5297, 5264, 5302, 5290, 5303, 5286, 5296, 5347,
            5290, 5296, 5304, 5350, 5296, 5310};
    /**
     * Eight suite names, matched exactly on SDK levels up to KITKAT. retainSecureCiphers
     * uppercases only the socket's suite name, so entries here are compared exactly as decoded.
     */
    private static final String[] SECURE_CIPHERS_LEGACY = {decode(0, 32, 4185), decode(32, 64, 6277), decode(64, 96, 5531),
            decode(96, 128, 1439), decode(128, 164, 10407), decode(164, 200, 5417), decode(200, 234, 7646),
            decode(234, 268, 6116)};
    /**
     * Eight suite names for the exact whitelist on SDK levels above KITKAT, compared the same way
     * as the legacy list.
     */
    private static final String[] SECURE_CIPHERS = {decode(268, 303, 4426), decode(303, 338, 2168), decode(338, 373, 2105),
            decode(373, 408, 346), decode(408, 447, 11876), decode(447, 486, 5327), decode(486, 523, 3931),
            decode(523, 560, 2943)};
    /**
     * Fragments that filterCipherSuites matches as substrings when isLegacy is true and the SDK is
     * KITKAT or lower.
     */
    private static final String[] WEAK_CIPHERS_LEGACY = {decode(648, 651, 12140), decode(651, 655, 10379),
            decode(655, 658, 6974), decode(658, 661, 3808), decode(661, 667, 2364), decode(667, 671, 11548),
            decode(671, 674, 4106), decode(674, 677, 1496), decode(677, 681, 4826), decode(681, 686, 596),
            decode(686, 689, 1618), decode(689, 692, 11831), decode(692, 696, 12077), decode(696, 729, 5607)};
    /**
     * Fragments used when isLegacy is false, which is the value removeWeakCiphers passes.
     */
    private static final String[] WEAK_CIPHERS = {decode(560, 567, 7355), decode(567, 570, 3327), decode(570, 574, 4827),
            decode(574, 577, 1646), decode(577, 580, 3519), decode(580, 586, 8003), decode(586, 590, 7626),
            decode(590, 593, 5608), decode(593, 596, 7337), decode(596, 600, 2439), decode(600, 605, 583),
            decode(605, 608, 3482), decode(608, 611, 389), decode(611, 615, 5680), decode(615, 648, 1850)};
    /**
     * Fragments used when isLegacy is true on SDK levels above KITKAT.
     */
    private static final String[] WEAK_CIPHERS_MODERN = {decode(729, 732, 4591), decode(732, 735, 10468),
            decode(735, 739, 11608), decode(739, 742, 4470), decode(742, 745, 1339), decode(745, 751, 3394),
            decode(751, 755, 4069), decode(755, 758, 5921), decode(758, 761, 3081), decode(761, 765, 11482),
            decode(765, 770, 1421), decode(770, 773, 7477), decode(773, 776, 7548), decode(776, 780, 7739),
            decode(780, 813, 7096)};

    // 对编码后的字符串进行解码
    private static String decode(int start, int end, int key) {
        // Reads ENCODED from start up to but not including end and XORs each element with key, so
        // decode(813, 820, 2921) yields a 7-character string.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Picks one of three decoded protocol names by SDK level: Q and above, JELLY_BEAN through P,
     * or older. For example, SDK 28 takes the middle name. getInstance throws
     * NoSuchAlgorithmException if the platform has no provider for the chosen name.
     */
    public static SSLContext createSslContext() throws NoSuchAlgorithmException {
        SSLContext sslContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sslContext = SSLContext.getInstance(decode(813, 820, 2921));
        } else {
            sslContext = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? SSLContext.getInstance(decode(820, 827, 7472)) : SSLContext.getInstance(decode(827, 830, 6232));
        }
        return sslContext;
    }

    /**
     * Whitelisting wins whenever it keeps at least one suite. The blacklist pass runs only when
     * retainSecureCiphers reports false, and if that pass also keeps nothing, the socket's suites
     * stay as they were.
     */
    public static void enforceSecureCiphers(SSLSocket sslSocket) {
        if (sslSocket == null) {
            return;
        }
        if (!retainSecureCiphers(sslSocket)) {
            removeWeakCiphers(sslSocket);
        }
    }

    /**
     * Keeps each enabled suite that contains none of the chosen weak fragments, comparing both
     * sides uppercased, so a fragment ab drops a suite named X_AB_Y. It applies the list and
     * returns true only when something survives; a null socket or an all-weak list returns false
     * and leaves the socket unchanged.
     */
    private static boolean filterCipherSuites(SSLSocket sslSocket, boolean isLegacy) {
        if (sslSocket == null) {
            return false;
        }
        String[] enabledSuites = sslSocket.getEnabledCipherSuites();
        List<String> filteredCiphers = new ArrayList<>();
        // isLegacy false gives WEAK_CIPHERS; isLegacy true gives WEAK_CIPHERS_MODERN above KITKAT
        // and WEAK_CIPHERS_LEGACY otherwise.
        String[] weakCipherArray = isLegacy ? Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? WEAK_CIPHERS_MODERN : WEAK_CIPHERS_LEGACY : WEAK_CIPHERS;
        for (String cipher : enabledSuites) {
            // Locale.ENGLISH keeps the case mapping independent of the device language; Turkish
            // rules, for example, map i differently and would break matching.
            String upperCaseCipher = cipher.toUpperCase(Locale.ENGLISH);
            boolean containsWeakCipher = false;
            for (String weakCipher : weakCipherArray) {
                if (upperCaseCipher.contains(weakCipher.toUpperCase(Locale.ENGLISH))) {
                    containsWeakCipher = true;
                    break;
                }
            }
            if (!containsWeakCipher) {
                filteredCiphers.add(cipher);
            }
        }
        // Setting an empty array would leave the socket no suites to negotiate, so an empty result
        // is reported as false instead of applied.
        if (!filteredCiphers.isEmpty()) {
            sslSocket.setEnabledCipherSuites(filteredCiphers.toArray(new String[filteredCiphers.size()]));
            return true;
        }
        return false;
    }

    /**
     * Keeps only the enabled suites whose uppercased name equals an entry of the whitelist for the
     * running SDK, and logs the suites before and after at verbose level. It returns true after
     * applying a non-empty result; with no match, or a null socket, it returns false and changes
     * nothing.
     */
    public static boolean retainSecureCiphers(SSLSocket sslSocket) {
        if (sslSocket == null) {
            return false;
        }
        String[] enabledCipherSuites = sslSocket.getEnabledCipherSuites();
        String tag = decode(853, 860, 7000);
        Logger.v(tag, decode(830, 853, 3383) + Arrays.asList(enabledCipherSuites));
        List<String> retainedCiphers = new ArrayList<>();
        List<String> secureCiphers = Arrays.asList(SECURE_CIPHERS);
        List<String> legacySecureCiphers = Arrays.asList(SECURE_CIPHERS_LEGACY);
        for (String cipher : enabledCipherSuites) {
            // The SDK test is repeated for each suite but gives the same answer every time, so all
            // suites are judged against one list.
            boolean isSecure = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? secureCiphers.contains(cipher.toUpperCase(Locale.ENGLISH)) : legacySecureCiphers.contains(cipher.toUpperCase(Locale.ENGLISH));
            if (isSecure) {
                retainedCiphers.add(cipher);
            }
        }
        Logger.v(tag, decode(860, 882, 872) + retainedCiphers);
        if (!retainedCiphers.isEmpty()) {
            sslSocket.setEnabledCipherSuites(retainedCiphers.toArray(new String[retainedCiphers.size()]));
            return true;
        }
        return false;
    }

    /**
     * Runs the blacklist pass with isLegacy false, so it always filters against WEAK_CIPHERS.
     */
    public static boolean removeWeakCiphers(SSLSocket sslSocket) {
        return filterCipherSuites(sslSocket, false);
    }

    /**
     * Chooses enabled protocols by SDK level. From Q, two decoded names are enabled with
     * selectedProtocol first; from JELLY_BEAN up to P, a single name; below JELLY_BEAN, a third
     * name. For example, SDK 29 enables two protocols and SDK 16 enables one. A null socket is
     * ignored.
     */
    public static void setTlsProtocols(SSLSocket sslSocket) {
        String selectedProtocol;
        if (sslSocket == null) {
            return;
        }
        String protocol = decode(882, 889, 1670);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            selectedProtocol = decode(889, 896, 1192);
            sslSocket.setEnabledProtocols(new String[]{selectedProtocol, protocol});
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            selectedProtocol = protocol;
            sslSocket.setEnabledProtocols(new String[]{protocol});
        } else {
            selectedProtocol = decode(896, 901, 1027);
        }
        // This check is true only when the final else branch ran, so pre-JELLY_BEAN sockets get
        // exactly the name chosen there; higher levels were already set above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            sslSocket.setEnabledProtocols(new String[]{selectedProtocol});
        }
    }

    /**
     * Protocols are set before ciphers, and the verbose log runs last so it records the SDK level
     * together with the protocols and suites finally enabled.
     */
    public static void configureSocket(SSLSocket sslSocket) {
        if (sslSocket == null) {
            return;
        }
        setTlsProtocols(sslSocket);
        enforceSecureCiphers(sslSocket);
        Logger.v(decode(901, 908, 9589), decode(908, 982, 5315), Integer.valueOf(Build.VERSION.SDK_INT), Arrays.toString(sslSocket.getEnabledProtocols()), Arrays.toString(sslSocket.getEnabledCipherSuites()));
    }
}
