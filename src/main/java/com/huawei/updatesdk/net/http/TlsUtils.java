/*
 * Chooses TLS settings by Android API level. createSslContext() names the protocol for an
 * SSLContext, and hardenSocket() narrows an SSLSocket's enabled protocols and cipher suites.
 * Cipher narrowing first tries an allow-list chosen by API level, keeping only suites the socket
 * already enables. If none survive, it falls back to dropping suites whose names contain any
 * excluded keyword. Each narrowing step leaves the socket unchanged when it would otherwise leave
 * no suite enabled. Suite names are decoded once at class load and protocol names on each call,
 * all from one shared short table.
 */
package com.huawei.updatesdk.net.http;

import android.os.Build;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public abstract class TlsUtils {

    /**
     * Must stay declared before the three suite arrays. Static fields initialize in textual order,
     * and those arrays call decodeString() during class initialization, which would fail on a null
     * table.
     */
    private static short[] encodedStrings = {12019, 12011, 12020, 12024, 12003, 12015, 12002, 12024, 12003, 12020, 12020, 12024, 12016, 12014, 12019, 12015, 12024, 12006, 12002, 12020, 12024, 11926, 11925, 11935, 12024, 12004, 12005, 12004, 12024, 12020, 12015, 12006, 4342, 4334, 4337, 4349, 4326, 4330, 4327, 4349, 4336, 4337, 4323, 4349, 4341, 4331, 4342, 4330, 4349, 4323, 4327, 4337, 4349, 4243, 4240, 4250, 4349, 4321, 4320, 4321, 4349, 4337, 4330, 4323, 1176, 1152, 1183, 1171, 1160, 1156, 1161, 1171, 1160, 1183, 1183, 1171, 1179, 1157, 1176, 1156, 1171, 1165, 1161, 1183, 1171, 1278, 1273, 1274, 1171, 1167, 1166, 1167, 1171, 1183, 1156, 1165, 11711, 11687, 11704, 11700, 11695, 11683, 11694, 11700, 11705, 11704, 11690, 11700, 11708, 11682, 11711, 11683, 11700, 11690, 11694, 11704, 11700, 11737, 11742, 11741, 11700, 11688, 11689, 11688, 11700, 11704, 11683, 11690, 6688, 6712, 6695, 6699, 6705, 6711, 6704, 6716, 6705, 6699, 6705, 6711, 6704, 6695, 6709, 6699, 6691, 6717, 6688, 6716, 6699, 6709, 6705, 6695, 6699, 6725, 6726, 6732, 6699, 6711, 6710, 6711, 6699, 6695, 6716, 6709, 3737, 3713, 3742, 3730, 3720, 3726, 3721, 3717, 3720, 3730, 3720, 3726, 3721, 3742, 3724, 3730, 3738, 3716, 3737, 3717, 3730, 3724, 3720, 3742, 3730, 3839, 3832, 3835, 3730, 3726, 3727, 3726, 3730, 3742, 3717, 3724, 10429, 10405, 10426, 10422, 10412, 10410, 10413, 10401, 10412, 10422, 10427, 10426, 10408, 10422, 10430, 10400, 10429, 10401, 10422, 10408, 10412, 10426, 10422, 10456, 10459, 10449, 10422, 10410, 10411, 10410, 10422, 10426, 10401, 10408, 8016, 8008, 8023, 8027, 8001, 8007, 8000, 8012, 8001, 8027, 8022, 8023, 8005, 8027, 8019, 8013, 8016, 8012, 8027, 8005, 8001, 8023, 8027, 7990, 7985, 7986, 8027, 8007, 8006, 8007, 8027, 8023, 8012, 8005, 4483, 4507, 4484, 4488, 4499, 4511, 4498, 4488, 4485, 4484, 4502, 4488, 4480, 4510, 4483, 4511, 4488, 4502, 4498, 4484, 4488, 4582, 4581, 4591, 4488, 4496, 4500, 4506, 4488, 4484, 4511, 4502, 4581, 4578, 4577, 4888, 4864, 4895, 4883, 4872, 4868, 4873, 4883, 4894, 4895, 4877, 4883, 4891, 4869, 4888, 4868, 4883, 4877, 4873, 4895, 4883, 4990, 4985, 4986, 4883, 4875, 4879, 4865, 4883, 4895, 4868, 4877, 4991, 4980, 4984, 3879, 3903, 3872, 3884, 3895, 3899, 3894, 3884, 3895, 3872, 3872, 3884, 3876, 3898, 3879, 3899, 3884, 3890, 3894, 3872, 3884, 3906, 3905, 3915, 3884, 3892, 3888, 3902, 3884, 3872, 3899, 3890, 3905, 3910, 3909, 3937, 3961, 3942, 3946, 3953, 3965, 3952, 3946, 3953, 3942, 3942, 3946, 3938, 3964, 3937, 3965, 3946, 3956, 3952, 3942, 3946, 3847, 3840, 3843, 3946, 3954, 3958, 3960, 3946, 3942, 3965, 3956, 3846, 3853, 3841, 8080, 8072, 8087, 8091, 8065, 8071, 8064, 8076, 8065, 8091, 8065, 8071, 8064, 8087, 8069, 8091, 8083, 8077, 8080, 8076, 8091, 8069, 8065, 8087, 8091, 8181, 8182, 8188, 8091, 8067, 8071, 8073, 8091, 8087, 8076, 8069, 8182, 8177, 8178, 3505, 3497, 3510, 3514, 3488, 3494, 3489, 3501, 3488, 3514, 3488, 3494, 3489, 3510, 3492, 3514, 3506, 3500, 3505, 3501, 3514, 3492, 3488, 3510, 3514, 3543, 3536, 3539, 3514, 3490, 3494, 3496, 3514, 3510, 3501, 3492, 3542, 3549, 3537, 561, 553, 566, 570, 544, 550, 545, 557, 544, 570, 567, 566, 548, 570, 562, 556, 561, 557, 570, 548, 544, 566, 570, 596, 599, 605, 570, 546, 550, 552, 570, 566, 557, 548, 599, 592, 595, 7154, 7146, 7157, 7161, 7139, 7141, 7138, 7150, 7139, 7161, 7156, 7157, 7143, 7161, 7153, 7151, 7154, 7150, 7161, 7143, 7139, 7157, 7161, 7060, 7059, 7056, 7161, 7137, 7141, 7147, 7161, 7157, 7150, 7143, 7061, 7070, 7058, 4433, 4425, 4438, 4442, 4439, 4438, 4420, 3818, 3819, 3818, 6607, 6622, 6618, 8064, 8091, 8082, 8163, 4547, 4554, 4540, 7551, 7542, 7430, 4159, 4132, 4157, 4136, 4128, 4137, 3780, 3807, 3782, 3782, 7517, 7500, 7483, 7282, 7283, 7269, 7103, 7102, 7080, 7075, 12139, 12138, 12156, 12059, 12063, 2688, 2705, 2784, 7346, 7355, 7370, 7508, 7515, 7514, 7515, 4075, 4083, 4076, 4064, 4090, 4082, 4079, 4075, 4070, 4064, 4077, 4090, 4081, 4090, 4088, 4080, 4075, 4086, 4094, 4075, 4086, 4080, 4081, 4064, 4086, 4081, 4089, 4080, 4064, 4076, 4092, 4076, 4073, 6707, 6699, 6708, 6673, 6742, 6729, 6740, 8705, 8729, 8710, 8739, 8804, 8827, 8807, 577, 601, 582, 4740, 4764, 4739, 4774, 4833, 4862, 4834, 9730, 9754, 9733, 9760, 9831, 9848, 9829, 8173, 8181, 8170, 8143, 8072};

    /**
     * Allow-list used at API 19 and below. Each entry is decoded from its own slice, for example
     * the first from elements 0 to 31, giving 32 chars.
     */
    private static final String[] compatCipherSuites = {
            decodeString(0, 32, 11943),
            decodeString(32, 64, 4258),
            decodeString(64, 96, 1228),
            decodeString(96, 128, 11755),
            decodeString(128, 164, 6772),
            decodeString(164, 200, 3789),
            decodeString(200, 234, 10473),
            decodeString(234, 268, 7940)
    };

    /**
     * Allow-list for API levels above 19; each entry spans 35 to 39 elements of the table.
     */
    private static final String[] cipherSuites = {
            decodeString(268, 303, 4567),
            decodeString(303, 338, 4940),
            decodeString(338, 373, 3955),
            decodeString(373, 408, 3893),
            decodeString(408, 447, 8132),
            decodeString(447, 486, 3557),
            decodeString(486, 523, 613),
            decodeString(523, 560, 7078),
    };

    /**
     * Sixteen keywords for the fallback. Unlike the allow-lists, they match as case-insensitive
     * substrings of a suite name rather than as whole names.
     */
    private static final String[] excludedCipherSuites = {
            decodeString(560, 567, 4357),
            decodeString(567, 570, 3753),
            decodeString(570, 573, 6555),
            decodeString(573, 577, 8147),
            decodeString(577, 580, 4494),
            decodeString(580, 583, 7474),
            decodeString(583, 589, 4205),
            decodeString(589, 593, 3722),
            decodeString(593, 596, 7439),
            decodeString(596, 599, 7222),
            decodeString(599, 603, 7163),
            decodeString(603, 608, 12079),
            decodeString(608, 611, 2770),
            decodeString(611, 614, 7423),
            decodeString(614, 618, 7445),
            decodeString(618, 651, 4031),
    };

    /**
     * Returns tmpQ - tmpP chars, each being the element at tmpP + i XOR-ed with tmpR. The end
     * index is exclusive, so (560, 567, ...) yields 7 chars.
     */
    private static String decodeString(int tmpP, int tmpQ, int tmpR) {
        char[] tmpD = new char[(tmpQ - tmpP)];
        for (int i = 0; i < (tmpQ - tmpP); i++) {
            tmpD[i] = (char) (encodedStrings[tmpP + i] ^ tmpR);
        }
        return new String(tmpD);
    }

    public static SSLContext createSslContext() throws NoSuchAlgorithmException {
        String protocol;
        // Three bands, each with its own protocol name: API 29 (Q) and above, 16 (JELLY_BEAN)
        // through 28, and below 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            protocol = decodeString(651, 658, 6759);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            protocol = decodeString(658, 665, 8789);
        } else {
            protocol = decodeString(665, 668, 533);
        }
        // Throws NoSuchAlgorithmException if no provider offers the chosen name. The context is
        // returned uninitialized, so the caller must still call init() on it.
        return SSLContext.getInstance(protocol);
    }

    public static void hardenSocket(SSLSocket socket) {
        if (socket == null) {
            return;
        }
        // Both steps change the given socket in place and must run before its handshake starts in
        // order to affect it.
        enableTlsProtocols(socket);
        restrictCipherSuites(socket);
    }

    private static boolean enableCipherSuites(SSLSocket socket, final String[] cipherSuitesArr) {
        if (socket == null) {
            return false;
        }
        // Starting from the socket's currently enabled suites makes the result their intersection
        // with the list, so a suite the socket does not already enable is never added.
        String[] enhancedSuites = socket.getEnabledCipherSuites();

        List<String> enabledSuites = new ArrayList<String>();
        List<String> enhancedCipherSuites = Arrays.asList(cipherSuitesArr);
        for (String s : enhancedSuites) {
            // Only the socket's name is upper-cased and list entries are compared exactly, so an
            // entry matches only if it is stored in upper case.
            if (enhancedCipherSuites.contains(s.toUpperCase(Locale.ENGLISH))) {
                // Adding the original string keeps the socket's own spelling and order; for
                // example, enabled [A, B, C] against the list [C, A] gives [A, C].
                enabledSuites.add(s);
            }
        }

        // An empty intersection would disable every suite, so the socket is left as it was.
        // Returning false tells restrictCipherSuites() to use the exclusion fallback instead.
        if (!enabledSuites.isEmpty()) {
            String[] enabledArr = new String[enabledSuites.size()];
            socket.setEnabledCipherSuites(enabledSuites.toArray(enabledArr));
            return true;
        } else {
            return false;
        }
    }

    //优先只保留允许列表中的密码套件，若均不可用则移除排除列表中的套件
    private static void restrictCipherSuites(SSLSocket socket) {
        if (socket == null) {
            return;
        }
        if (!enableCompatibleCiphers(socket)) {
            removeCipherSuites(socket, excludedCipherSuites);
        }
    }

    //移除名称中包含任一排除关键字的密码套件
    private static void removeCipherSuites(SSLSocket socket, String[] excluded) {
        if (socket == null || excluded == null) {
            return;
        }
        String[] enabledSuites = socket.getEnabledCipherSuites();
        List<String> restrictedSuites = new ArrayList<String>();
        for (String suite : enabledSuites) {
            // Both sides are upper-cased with Locale.ENGLISH so that matching does not change
            // under locales with special case rules, such as the Turkish dotted and dotless i.
            String upcaseSuite = suite.toUpperCase(Locale.ENGLISH);
            boolean remove = false;
            for (String aCipherSuites : excluded) {
                // This is a substring match: a keyword removes every suite whose name contains it
                // anywhere, and the inner loop stops at the first hit.
                if (upcaseSuite.contains(aCipherSuites.toUpperCase(Locale.ENGLISH))) {
                    remove = true;
                    break;
                }
            }

            if (!remove) {
                restrictedSuites.add(suite);
            }
        }

        // If every enabled suite hits a keyword, the original set is kept rather than enabling
        // none.
        if (!restrictedSuites.isEmpty()) {
            String[] restrictedArr = new String[restrictedSuites.size()];
            socket.setEnabledCipherSuites(restrictedSuites.toArray(restrictedArr));
        }
    }

    //按系统版本选择允许列表，只启用其中已被套接字启用的密码套件
    private static boolean enableCompatibleCiphers(SSLSocket socket) {
        if (socket == null) {
            return false;
        }
        // The comparison is strictly greater, so API 19 (KITKAT) itself still uses
        // compatCipherSuites and API 20 and above use cipherSuites.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return enableCipherSuites(socket, cipherSuites);
        }
        return enableCipherSuites(socket, compatCipherSuites);
    }

    //按系统版本设置启用的协议
    private static void enableTlsProtocols(SSLSocket socket) {
        if (socket == null) {
            return;
        }
        // At API 29 two protocols are set. This first branch runs, the next condition fails on
        // SDK_INT < Q, and the else-if fails on SDK_INT < JELLY_BEAN, so this is the only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // setEnabledProtocols throws IllegalArgumentException if the socket does not support a
            // listed name, and that exception passes out of hardenSocket().
            socket.setEnabledProtocols(new String[] {
                    decodeString(675, 682, 9814),
                    decodeString(668, 675, 4816)
            });
        }
        // For API 16 to 28 a single protocol is enabled: the second of the two names used above,
        // decoded from the same slice, 668 to 675.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            socket.setEnabledProtocols(new String[] {
                    decodeString(668, 675, 4816)
            });
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Below API 16 the only protocol enabled is the name decoded from the slice 682 to
            // 687.
            socket.setEnabledProtocols(new String[] {
                    decodeString(682, 687, 8121)
            });
        }
    }
}
