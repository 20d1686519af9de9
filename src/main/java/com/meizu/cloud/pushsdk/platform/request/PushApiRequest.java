/*
 * Builds and sends the signed HTTP requests of the push client: registering and unregistering a
 * push id, reporting statistics, switch status and notification stats, changing tags, and
 * uploading a file. The constructor decodes each endpoint URL once from a static character table,
 * choosing between two base hosts, and stores the URLs in fields that the request methods only
 * read. Each request method puts its parameters into an insertion-ordered map and copies it. It
 * signs the original through SignatureUtils, adds the signature to the copy, logs the copy and
 * passes it to an HttpClientFactory builder, returning the result of execute().
 */
package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.network.HttpClientFactory;
import com.meizu.cloud.pushsdk.network.http.PushResponse;
import com.meizu.cloud.pushsdk.platform.SignatureUtils;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds no state besides the endpoint URLs, so one instance can issue any number of requests; each
 * call builds its own parameter maps and shares nothing with other calls.
 */
public class PushApiRequest {

    // Decodes the slice [index, len) of the table by XOR-ing each entry with the seed.
    private static String decryptString(int index, int len, int seed) {
        // The second argument is an exclusive end position, not a count: a call with (45, 65)
        // allocates 20 chars and reads table entries 45 through 64. If len is smaller than index,
        // the array size is negative and Java throws NegativeArraySizeException.
        char[] chars = new char[len - index];
        for (int i = 0; i < len - index; i++) {
            // Reads entry index + i, so the slice must lie inside the table or the read throws
            // ArrayIndexOutOfBoundsException.
            short x = decryptTable[index + i];
            // The short entry is widened to int before the XOR with the int seed, and the result
            // is narrowed back to char, so only its low 16 bits are kept.
            chars[i] = (char) ((seed ^ x));
        }
        // Returns a new String on every call; the constructor decodes the same path slices a
        // second time in the overseas branch rather than reusing the first results.
        return new String(chars);
    }

    /**
     * Every string this class uses is a slice of this one array read through decryptString,
     * including hosts, paths, parameter keys, log tags, flag values, the upload URL and its
     * signing key. The slices sit back to back, so inserting or removing entries shifts the range
     * of every later call.
     */
    private static short[] decryptTable = new short[]{
            342, 330, 330, 334, 333, 260, 273, 273, 351, 334, 343, 275, 334, 331, 333, 342, 272, 339, 347, 343, 324, 331, 272, 349, 337, 339, 273, 345, 351, 332, 349, 343, 351, 273, 351, 334, 343, 273, 349, 338, 343, 347, 336, 330, 273, 8326, 8334, 8344, 8344, 8330, 8332, 8334, 8388, 8345, 8334, 8332, 8322, 8344, 8351, 8334, 8345, 8379, 8350, 8344, 8323, 1872, 1880, 1870, 1870, 1884, 1882, 1880, 1810, 1864, 1875, 1903, 1880, 1882, 1876, 1870, 1865, 1880, 1871, 1901, 1864, 1870, 1877, 10039, 10034, 10016, 10039, 10040, 10037, 10035, 10105, 10019, 10040, 9988, 10035, 10033, 10047, 10021, 10018, 10035, 10020, 9990, 10019, 10021, 10046, 3051, 3043, 3061, 3061, 3047, 3041, 3043, 2985, 3041, 3043, 3058, 3028, 3043, 3041, 3055, 3061, 3058, 3043, 3060, 3029, 3057, 3055, 3058, 3045, 3054, 9103, 9095, 9105, 9105, 9091, 9093, 9095, 9165, 9089, 9098, 9091, 9100, 9093, 9095, 9136, 9095, 9093, 9099, 9105, 9110, 9095, 9104, 9137, 9109, 9099, 9110, 9089, 9098, 6893, 6885, 6899, 6899, 6881, 6887, 6885, 6831, 6883, 6888, 6881, 6894, 6887, 6885, 6849, 6892, 6892, 6867, 6903, 6889, 6900, 6883, 6888, 2382, 2374, 2384, 2384, 2370, 2372, 2374, 2316, 2384, 2390, 2369, 2384, 2368, 2385, 2378, 2369, 2374, 2423, 2370, 2372, 2384, 8463, 8455, 8465, 8465, 8451, 8453, 8455, 8525, 8471, 8460, 8497, 8471, 8448, 8465, 8449, 8464, 8459, 8448, 8455, 8502, 8451, 8453, 8465, 2591, 2583, 2561, 2561, 2579, 2581, 2583, 2653, 2567, 2588, 2593, 2567, 2576, 2611, 2590, 2590, 2598, 2579, 2581, 2561, 1538, 1546, 1564, 1564, 1550, 1544, 1546, 1600, 1544, 1546, 1563, 1596, 1562, 1549, 1595, 1550, 1544, 1564, 702, 694, 672, 672, 690, 692, 694, 764, 672, 678, 689, 672, 688, 673, 698, 689, 694, 658, 703, 698, 690, 672, 1418, 1410, 1428, 1428, 1414, 1408, 1410, 1480, 1426, 1417, 1460, 1426, 1413, 1428, 1412, 1429, 1422, 1413, 1410, 1446, 1419, 1422, 1414, 1428, 2868, 2876, 2858, 2858, 2872, 2878, 2876, 2934, 2878, 2876, 2861, 2826, 2860, 2875, 2840, 2869, 2864, 2872, 2858, 5731, 5734, 5748, 5731, 5740, 5729, 5735, 5677, 5729, 5738, 5731, 5740, 5733, 5735, 5712, 5735, 5733, 5739, 5745, 5750, 5735, 5744, 5713, 5749, 5739, 5750, 5729, 5738, 6100, 6088, 6088, 6092, 6095, 6022, 6035, 6035, 6109, 6092, 6101, 6033, 6092, 6089, 6095, 6100, 6034, 6101, 6098, 6034, 6097, 6105, 6101, 6086, 6089, 6034, 6111, 6099, 6097, 6035, 6107, 6109, 6094, 6111, 6101, 6109, 6035, 6109, 6092, 6101, 6035, 6111, 6096, 6101, 6105, 6098, 6088, 6035, 9839, 9854, 9854, 9799, 9834, 7542, 7543, 7524, 7547, 7537, 7543, 7515, 7542, 8985, 8963, 8973, 8964, 5860, 5875, 5873, 5887, 5861, 5858, 5875, 5860, 5814, 5862, 5881, 5861, 5858, 5814, 5883, 5879, 5862, 5814, 4309, 4336, 4342, 4333, 4292, 4309, 4300, 9325, 9340, 9340, 9285, 9320, 5642, 5647, 5641, 5650, 5683, 
            5662, 7171, 7197, 7177, 7226, 7191, 7198, 7179, 3282, 8572, 1925, 1923, 1940, 1957, 1921, 1951, 1922, 1941, 1950, 5111, 5101, 5091, 5098, 9672, 9627, 9631, 9601, 9628, 9611, 9600, 9656, 9629, 9627, 9600, 9672, 9624, 9607, 9627, 9628, 9672, 9605, 9609, 9624, 9672, 4207, 4170, 4172, 4183, 4222, 4207, 4214, 1508, 1530, 1518, 1472, 1517, 2600, 2601, 2618, 2597, 2607, 2601, 2565, 2600, 6812, 6857, 6810, 6859, 6857, 6815, 6814, 6801, 6860, 6815, 6801, 6862, 6812, 6800, 6813, 6814, 6858, 6858, 6811, 6858, 6860, 6801, 6800, 6810, 6860, 6811, 6808, 6860, 6861, 6815, 6801, 6808, 9270, 9260, 9250, 9259, 117, 98, 98, 127, 98, 93, 99, 119, 593, 596, 584, 587, 581, 576, 616, 587, 579, 610, 589, 584, 577, 516, 596, 587, 599, 592, 516, 585, 581, 596, 516, 8703, 8666, 8668, 8647, 8686, 8703, 8678, 938, 950, 950, 946, 945, 1016, 1005, 1005, 931, 946, 939, 1007, 946, 951, 945, 938, 1004, 943, 935, 939, 952, 951, 1004, 929, 941, 943, 1005, 933, 931, 944, 929, 939, 931, 1005, 931, 946, 939, 1005, 929, 942, 939, 935, 940, 950, 1005, 942, 941, 933, 1005, 951, 946, 942, 941, 931, 934, 9250, 9249, 9257, 9224, 9255, 9250, 9259, 9091, 9106, 9106, 9131, 9094, 2254, 2251, 2253, 2262, 2295, 2266, 2410, 2431, 2425, 2413, 3796, 3790, 3776, 3785, 6817, 6823, 6832, 6785, 6833, 6816, 6843, 6832, 6839, 6790, 6835, 6837, 6817, 6898, 6818, 6845, 6817, 6822, 6898, 6847, 6835, 6818, 6898, 6249, 6220, 6218, 6225, 6264, 6249, 6256, 2567, 2582, 2582, 2607, 2562, 1106, 1111, 1105, 1098, 1131, 1094, 690, 8485, 6132, 6130, 6117, 6100, 6128, 6126, 6131, 6116, 6127,
            1884, 1862, 1864, 1857, 2055, 2132, 2128, 2126, 2131, 2116, 2127, 2167, 2130, 2132, 2127, 2055, 2135, 2120, 2132, 2131, 2055, 2122, 2118, 2135, 2055, 5746, 5719, 5713, 5706, 5731, 5746, 5739, 1905, 1888, 1888, 1881, 1908, 7304, 7305, 7322, 7301, 7311, 7305, 7333, 7304, 835, 857, 855, 862, 1880, 1859, 1887, 1864, 1866, 1860, 1886, 1881, 1864, 1887, 1805, 1885, 1858, 1886, 1881, 1805, 1856, 1868, 1885, 1805, 8632, 8605, 8603, 8576, 8617, 8632, 8609, 9560, 9545, 9545, 9584, 9565, 6385, 6388, 6386, 6377, 6344, 6373, 9795, 9814, 9808, 9796, 1740, 1750, 1752, 1745, 6992, 6998, 6977, 7024, 6976, 6993, 6986, 6977, 6982, 7031, 6978, 6980, 6992, 6915, 6995, 6988, 6992, 6999, 6915, 6990, 6978, 6995, 6915, 1501, 1528, 1534, 1509, 1484, 1501, 1476, 9585, 9568, 9568, 9561, 9588, 2556, 2553, 2559, 2532, 2501, 2536, 6492, 6470, 6472, 6465, 1773, 1766, 1771, 1773, 1765, 1758, 1787, 1789, 1766, 1710, 1790, 1761, 1789, 1786, 1710, 1763, 1775, 1790, 1710, 1265, 1236, 1234, 1225, 1248, 1265, 1256, 7024, 7009, 7009, 7000, 7029, 7777, 7792, 7792, 7755, 7781, 7801, 3409, 3412, 3410, 3401, 3432, 3397, 7455, 7442, 7447, 7455, 7437, 9726, 9700, 9706, 9699, 9924, 9922, 9941, 9956, 9940, 9925, 9950, 9941, 9938, 9955, 9942, 9936, 9924, 9879, 9927, 9944, 9924, 9923, 9879, 9946, 9942, 9927, 9879, 8022, 8051, 8053, 8046, 8007, 8022, 8015, 3761, 3744, 3744, 3737, 3764, 8866, 8871, 8865, 8890, 8859, 8886, 7219, 7209, 7207, 7214, 5067, 5069, 5082, 5099, 5083, 5066, 5073, 5082, 5085, 5113, 5076, 5076, 5100, 5081, 5087, 5067, 5016, 5064, 5079, 5067, 5068, 5016, 5077, 5081, 5064, 5016, 5479, 5442, 5444, 5471, 5494, 5479, 5502, 7096, 7081, 7081, 7056, 7101, 5557, 5552, 5558, 5549, 5516, 5537, 8709, 8712, 8717, 8709, 8727, 2840, 2818, 2828, 2821, 7116, 7114, 7133, 7148, 7132, 7117, 7126, 7133, 
            7130, 7147, 7134, 7128, 7116, 7071, 7119, 7120, 7116, 7115, 7071, 7122, 7134, 7119, 7071, 5660, 5689, 5695, 5668, 5645, 5660, 5637, 2720, 2737, 2737, 2696, 2725, 1097, 1100, 1098, 1105, 1136, 1117, 7061, 7055, 7041, 7048, 7116, 7111, 7114, 7116, 7108, 7167, 7130, 7132, 7111, 7055, 7135, 7104, 7132, 7131, 7055, 7106, 7118, 7135, 7055, 2021, 1984, 1990, 2013, 2036, 2021, 2044};

    /**
     * Start of every endpoint URL below; the constructor replaces it when the device reports an
     * overseas region.
     */
    private String baseHost;
    /**
     * Like the other endpoint fields, written only in the constructor as baseHost followed by a
     * fixed path slice of the table.
     */
    private String pushRegisterUrl;
    private String pushUnregisterUrl;
    private String pushSubscribeUrl;
    private String pushUnsubscribeUrl;
    private String statisticsUrl;
    private String switchStatusUrl;
    private String tagsUpdateUrl;
    private String aliasUrl;
    private String notificationStatsUrl;
    private String tagsUsubscribeUrl;
    private String tagsBindUrl;
    private String tagsUnbindUrl;
    private String logUploadUrl;
    private String feedbackUrl;

    /**
     * The context argument is never read; only the system region check decides which host is used.
     */
    public PushApiRequest(Context context) {
        // Default-region URLs are built first; the 45-character host slice is followed by each
        // path slice, for example entries 45 to 64 for registration.
        baseHost = decryptString(0, 45, 318);
        pushRegisterUrl = baseHost + decryptString(45, 65, 8427);
        pushUnregisterUrl = baseHost + decryptString(65, 87, 1853);
        pushSubscribeUrl = baseHost + decryptString(87, 109, 10070);
        pushUnsubscribeUrl = baseHost + decryptString(109, 134, 2950);
        statisticsUrl = baseHost + decryptString(134, 162, 9186);
        switchStatusUrl = baseHost + decryptString(162, 185, 6784);
        tagsUpdateUrl = baseHost + decryptString(185, 206, 2339);
        aliasUrl = baseHost + decryptString(206, 229, 8546);
        notificationStatsUrl = baseHost + decryptString(229, 249, 2674);
        tagsUsubscribeUrl = baseHost + decryptString(249, 267, 1647);
        tagsBindUrl = baseHost + decryptString(267, 289, 723);
        tagsUnbindUrl = baseHost + decryptString(289, 313, 1511);
        logUploadUrl = baseHost + decryptString(313, 332, 2905);
        feedbackUrl = baseHost + decryptString(332, 360, 5634);
        // Sets up the shared HTTP client inside the constructor, so it runs before any request
        // method of this instance and in both region branches.
        HttpClientFactory.initialize();
        // Overseas devices get a different host from entries 360 to 407. The block rebuilds every
        // endpoint with exactly the same path slices and seeds, so the two regions differ only in
        // host, and a path changed in one block must be changed in the other to stay in step.
        if (MzSystemUtils.isOverseas()) {
            baseHost = decryptString(360, 408, 6076);
            pushRegisterUrl = baseHost + decryptString(45, 65, 8427);
            pushUnregisterUrl = baseHost + decryptString(65, 87, 1853);
            pushSubscribeUrl = baseHost + decryptString(87, 109, 10070);
            pushUnsubscribeUrl = baseHost + decryptString(109, 134, 2950);
            statisticsUrl = baseHost + decryptString(134, 162, 9186);
            switchStatusUrl = baseHost + decryptString(162, 185, 6784);
            tagsUpdateUrl = baseHost + decryptString(185, 206, 2339);
            aliasUrl = baseHost + decryptString(206, 229, 8546);
            notificationStatsUrl = baseHost + decryptString(229, 249, 2674);
            tagsUsubscribeUrl = baseHost + decryptString(249, 267, 1647);
            tagsBindUrl = baseHost + decryptString(267, 289, 723);
            tagsUnbindUrl = baseHost + decryptString(289, 313, 1511);
            logUploadUrl = baseHost + decryptString(313, 332, 2905);
            feedbackUrl = baseHost + decryptString(332, 360, 5634);
        }
    }

    /**
     * Registers pushId for appId by sending both, signed with appSecret, as a POST to
     * pushRegisterUrl.
     */
    public PushResponse postPushRegister(String appId, String appSecret, String pushId) {
        // LinkedHashMap keeps insertion order, so parameters reach the signer and the request in
        // the order they are put here.
        Map<String, String> params = new LinkedHashMap<>();
        params.put(decryptString(408, 413, 9742), appId);
        params.put(decryptString(413, 421, 7442), pushId);
        // The copy is taken before the signature is added, so the signature covers only the
        // business parameters and never its own entry; params is not changed after this point.
        HashMap<String, String> requestParams = new LinkedHashMap<>(params);
        // The sign value depends on params and appSecret, so adding a parameter above changes what
        // it covers.
        String sign = SignatureUtils.getSignature(params, appSecret);
        requestParams.put(decryptString(421, 425, 9066), sign);
        // Logs the whole request map, sign included, under a tag read from the table.
        DebugLogger.i(decryptString(443, 450, 4229), decryptString(425, 443, 5782) + requestParams);
        // Nothing here catches errors, so anything thrown while building or executing the request
        // reaches the caller.
        return HttpClientFactory.post(pushRegisterUrl)
                .addParameters(requestParams)
                .build()
                .execute();
    }

    /**
     * Reports statistics for pushId; besides appId and pushId it sends a retry count and a force
     * flag, all signed with appSecret, as a POST to statisticsUrl.
     */
    public PushResponse postStatistics(String appId, String appSecret, String pushId, int retryCount, boolean force){
        Map<String, String> params = new LinkedHashMap<>();
        params.put(decryptString(450, 455, 9228), appId);
        params.put(decryptString(455, 461, 5754), pushId);
        // retryCount is sent as decimal text with no range check; for example 3 becomes "3" and -1
        // becomes "-1".
        String retryCountStr = String.valueOf(retryCount);
        params.put(decryptString(461, 468, 7278), retryCountStr);
        // force picks one of two single-character slices, so the flag is a one-character string in
        // both the signature and the request.
        String forceStr = force ? decryptString(468, 469, 3299) : decryptString(469, 470, 8524);
        params.put(decryptString(470, 479, 2038), forceStr);
        HashMap<String, String> requestParams = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appSecret);
        requestParams.put(decryptString(479, 483, 4996), sign);
        // Unlike most methods here, the log message starts with the target URL before the
        // parameters.
        DebugLogger.i(decryptString(504, 511, 4159), statisticsUrl + decryptString(483, 504, 9704) + requestParams);
        return HttpClientFactory.post(statisticsUrl)
                .addParameters(requestParams)
                .build()
                .execute();
    }

    /**
     * Uploads file with packageName and accessToken as signed fields. The target URL and signing
     * key are fixed table slices, not built from baseHost, so the overseas host switch does not
     * change where this upload goes.
     */
    public PushResponse<String> uploadFile(String packageName, String accessToken, String uuid,File file) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(decryptString(511, 516, 1417), packageName);
        params.put(decryptString(516, 524, 2636), accessToken);
        HashMap<String, String> requestParams = new LinkedHashMap<>(params);
        // The signing secret is a fixed 32-character slice of the table, not a value passed by the
        // caller.
        String sign = SignatureUtils.getSignature(params, decryptString(524, 556, 6824));
        requestParams.put(decryptString(556, 560, 9285), sign);
        // uuid is added only when it is neither null nor empty, and only after signing, so it is
        // sent but never covered by the signature.
        if (!TextUtils.isEmpty(uuid)) {
            requestParams.put(decryptString(560, 568, 16), uuid);
        }
        DebugLogger.i(decryptString(591, 598, 8623), decryptString(568, 591, 548) + requestParams);
        // Uses the upload builder rather than post, attaching file under a fixed field name next
        // to the parameters.
        return HttpClientFactory.upload(decryptString(598, 653, 962))
                .addParameters(requestParams)
                .addFile(decryptString(653, 660, 9294), file)
                .build()
                .execute();
    }

    /**
     * Sends autoTags with appId and pushId, signed with appSecret, as a POST to tagsUpdateUrl.
     */
    public PushResponse postTagsUpdate(String appId, String appSecret, String pushId, String autoTags) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(decryptString(660, 665, 9186), appId);
        params.put(decryptString(665, 671, 2238), pushId);
        // autoTags goes in as a single value in whatever format the caller built it.
        params.put(decryptString(671, 675, 2334), autoTags);
        HashMap<String, String> requestParams = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appSecret);
        requestParams.put(decryptString(675, 679, 3751), sign);
        DebugLogger.i(decryptString(702, 709, 6201), decryptString(679, 702, 6866) + requestParams);
        return HttpClientFactory.post(tagsUpdateUrl)
                .addParameters(requestParams)
                .build()
                .execute();
    }

    /**
     * Reports the switch state for pushId, signed with appSecret, as a POST to switchStatusUrl.
     */
    public PushResponse postSwitchStatus(String appId, String appSecret, String pushId, boolean switchResult) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(decryptString(709, 714, 2662), appId);
        params.put(decryptString(714, 720, 1058), pushId);
        // As with the force flag in postStatistics, switchResult maps to one of two
        // single-character slices.
        String switchResultString = switchResult ? decryptString(720, 721, 643) : decryptString(721, 722, 8469);
        params.put(decryptString(722, 731, 6023), switchResultString);
        HashMap<String, String> requestParams = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appSecret);
        requestParams.put(decryptString(731, 735, 1839), sign);
        // The log message starts with switchStatusUrl, followed by the parameter map with the sign
        // included.
        DebugLogger.i(decryptString(756, 763, 5666), switchStatusUrl + decryptString(735, 756, 2087) + requestParams);
        return HttpClientFactory.post(switchStatusUrl)
                .addParameters(requestParams)
                .build()
                .execute();
    }

    /**
     * Sends appId and pushId, signed with appSecret, with the get builder rather than post, to
     * pushUnregisterUrl.
     */
    public PushResponse postPushUnregister(String appId, String appSecret, String pushId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(decryptString(763, 768, 1808), appId);
        params.put(decryptString(768, 776, 7404), pushId);
        HashMap<String, String> requestParams = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appSecret);
        requestParams.put(decryptString(776, 780, 816), sign);
        DebugLogger.i(decryptString(800, 807, 8680), decryptString(780, 800, 1837) + requestParams);
        return HttpClientFactory.get(pushUnregisterUrl)
                .addParameters(requestParams)
                .build()
                .execute();
    }

    /**
     * Sends subTags with appId and pushId, signed with appSecret, as a POST to aliasUrl.
     */
    public PushResponse postPushSubscribe (String appId, String appSecret, String pushId, String subTags) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(decryptString(807, 812, 9529), appId);
        params.put(decryptString(812, 818, 6273), pushId);
        params.put(decryptString(818, 822, 9783), subTags);
        HashMap<String, String> requestParams = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appSecret);
        requestParams.put(decryptString(822, 826, 1727), sign);
        DebugLogger.i(decryptString(849, 856, 1421), decryptString(826, 849, 6947) + requestParams);
        return HttpClientFactory.post(aliasUrl)
                .addParameters(requestParams)
                .build()
                .execute();
    }



    /**
     * Sends appId and pushId, signed with appSecret, with the get builder to pushUnsubscribeUrl.
     */
    public PushResponse postAlias (String appId, String appSecret, String pushId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(decryptString(856, 861, 9488), appId);
        params.put(decryptString(861, 867, 2444), pushId);
        HashMap<String, String> requestParams = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appSecret);
        requestParams.put(decryptString(867, 871, 6447), sign);
        DebugLogger.i(decryptString(890, 897, 1185), decryptString(871, 890, 1678) + requestParams);
        return HttpClientFactory.get(pushUnsubscribeUrl)
                .addParameters(requestParams)
                .build()
                .execute();
    }


    /**
     * Binds tags to pushId with a POST to tagsBindUrl, using four signed parameters where most
     * methods here use two or three.
     */
    public PushResponse postTagsBind(String appId, String appSecret, String pushId, String tags) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(decryptString(897, 902, 6929), appId);
        // Only this method puts appSecret in as a parameter, so it is covered by the signature and
        // also sent and logged with the request.
        params.put(decryptString(902, 908, 7680), appSecret);
        params.put(decryptString(908, 914, 3361), pushId);
        params.put(decryptString(914, 919, 7550), tags);
        HashMap<String, String> requestParams = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appSecret);
        requestParams.put(decryptString(919, 923, 9613), sign);
        DebugLogger.i(decryptString(946, 953, 7942), decryptString(923, 946, 9911) + requestParams);
        return HttpClientFactory.post(tagsBindUrl)
                .addParameters(requestParams)
                .build()
                .execute();
    }

    /**
     * Sends appId and pushId, signed with appSecret, as a POST to notificationStatsUrl.
     */
    public PushResponse postNotificationStats(String appId, String appSecret, String pushId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(decryptString(953, 958, 3792), appId);
        params.put(decryptString(958, 964, 8914), pushId);
        HashMap<String, String> requestParams = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appSecret);
        requestParams.put(decryptString(964, 968, 7232), sign);
        DebugLogger.i(decryptString(994, 1001, 5431), decryptString(968, 994, 5048) + requestParams);
        return HttpClientFactory.post(notificationStatsUrl)
                .addParameters(requestParams)
                .build()
                .execute();
    }

    /**
     * Unbinds tags from pushId with a POST to tagsUnbindUrl; unlike postTagsBind it does not send
     * appSecret as a parameter.
     */
    public PushResponse postTagsUnbind(String appId, String appSecret, String pushId, String tags) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(decryptString(1001, 1006, 7129), appId);
        params.put(decryptString(1006, 1012, 5573), pushId);
        params.put(decryptString(1012, 1017, 8804), tags);
        HashMap<String, String> requestParams = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appSecret);
        requestParams.put(decryptString(1017, 1021, 2923), sign);
        DebugLogger.i(decryptString(1044, 1051, 5708), decryptString(1021, 1044, 7103) + requestParams);
        return HttpClientFactory.post(tagsUnbindUrl)
                .addParameters(requestParams)
                .build()
                .execute();
    }

    /**
     * Sends appId and pushId, signed with appSecret, with the get builder to tagsUsubscribeUrl; it
     * carries no tag list, unlike the bind and unbind calls.
     */
    public PushResponse postTagsUnsubscribe(String appId, String appSecret, String pushId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(decryptString(1051, 1056, 2753), appId);
        params.put(decryptString(1056, 1062, 1081), pushId);
        HashMap<String, String> requestParams = new LinkedHashMap<>(params);
        String sign = SignatureUtils.getSignature(params, appSecret);
        requestParams.put(decryptString(1062, 1066, 7142), sign);
        DebugLogger.i(decryptString(1085, 1092, 1973), decryptString(1066, 1085, 7087) + requestParams);
        // Like the other get calls, addParameters receives the same signed map that post calls
        // receive; how it is encoded for a get is left to the builder.
        return HttpClientFactory.get(tagsUsubscribeUrl)
                .addParameters(requestParams)
                .build()
                .execute();
    }
}
