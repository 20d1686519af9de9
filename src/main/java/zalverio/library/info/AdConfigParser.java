/*
 * Turns one JSON ad response string into an ad object for the native ad layer. parseAd reads every
 * field with the tolerant opt* getters, using key names produced by decodeString from the
 * encodedStrings table. It then picks one of three result types: a plain NativeAdImpl when the
 * is-ad flag is 0, and otherwise an ExtendedAdConfig or a SimpleAdConfig carrying video data,
 * chosen by the extended argument. applyCommonFields sets the fields that all three share, and
 * toStringList turns each JSON array into a list with no empty entries. Any parse failure yields
 * null instead of an exception.
 */
package zalverio.library.info;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zalverio.library.nativead.ExtendedAdConfig;
import zalverio.library.nativead.NativeAdImpl;
import zalverio.library.nativead.SimpleAdConfig;

public class AdConfigParser {
    /**
     * Character codes of the JSON key names, stored XOR-encoded back to back; each name is a
     * [start, end) slice with its own key, so the slice bounds used in parseAd must stay in step
     * with this table if it is edited.
     */
    private static short[] encodedStrings = { 6089, 6085, 6096, 6081,
            6102, 6093, 6085, 6088, 6128, 6109, 6100, 6081, 6042, 6023,
            6042, 6018, 6027, 530, 542, 543, 517, 532, 543, 517, 6231,
            6220, 6208, 6, 22, 29, 16, 24, 16, 38, 0, 22, 22, 16, 6, 6,
            49, 16, 20, 25, 12, 33, 28, 24, 16, 4123, 4122, 4097, 4124,
            4118, 4112, 4134, 4097, 4108, 4121, 4112, 7833, 7832, 7811,
            7838, 7828, 7826, 7866, 7830, 7813, 7836, 7870, 7834, 7830,
            7824, 7826, 1288, 1289, 1298, 1295, 1285, 1283, 1323, 1287,
            1300, 1293, 1314, 1287, 1300, 1293, 1327, 1291, 1287, 1281,
            1283, 5576, 5583, 5588, 7181, 7178, 7188, 2289, 2293, 2297,
            2303, 2301, 2253, 2282, 2292, 7141, 7137, 7149, 7147, 7145,
            7141, 7144, 1670, 1666, 1678, 1672, 1674, 1699, 1670, 1692,
            1691, 1374, 1361, 1364, 1374, 1366, 1359, 1368, 1357, 1362,
            1359, 1353, 3230, 3219, 3209, 3210, 3222, 3227, 3203, 3208,
            3231, 3210, 3221, 3208, 3214, 9809, 9814, 9803, 9804, 9817,
            9812, 9812, 9821, 9820, 3580, 3579, 3566, 3581, 3579, 3531,
            3552, 3576, 3553, 3555, 3552, 3566, 3563, 191, 180, 172,
            181, 183, 180, 186, 191, 190, 191, 6425, 6406, 6419, 6424,
            6121, 6137, 6130, 6143, 6135, 6143, 6089, 6127, 6137, 6137,
            6143, 6121, 6121, 6088, 6143, 6122, 6133, 6120, 6126, 1754,
            1731, 1759, 1758, 1413, 1408, 1421, 1415, 1419, 1571, 1587,
            1592, 1589, 1597, 1589, 1570, 1589, 1568, 1599, 1570, 1572,
            1783, 1767, 1772, 1761, 1769, 1761, 1004, 1001, 1006, 1003,
            972, 1007, 993, 996, 980, 1017, 1008, 997, 9186, 9191, 9166,
            9186, 9207, 9190, 9201, 9194, 9186, 9199, 9175, 9210, 9203,
            9190, 2972, 2947, 2958, 2959, 2949, 3007, 2968, 2950, 8371,
            8364, 8353, 8352, 8362, 8329, 8362, 8356, 8353, 8352, 8353,
            8343, 8352, 8373, 8362, 8375, 8369, 7769, 7750, 7755, 7754,
            7744, 7804, 7771, 7758, 7773, 7771, 7805, 7754, 7775, 7744,
            7773, 7771, 1415, 1432, 1429, 1428, 1438, 1440, 1412, 1424,
            1411, 1413, 1428, 1411, 1443, 1428, 1409, 1438, 1411, 1413,
            6941, 6914, 6927, 6926, 6916, 6947, 6922, 6919, 6925, 6969,
            6926, 6939, 6916, 6937, 6943, 8812, 8819, 8830, 8831, 8821,
            8782, 8818, 8808, 8831, 8831, 8779, 8815, 8827, 8808, 8814,
            8831, 8808, 8776, 8831, 8810, 8821, 8808, 8814, 2046, 2017,
            2028, 2029, 2023, 1998, 2017, 2022, 2017, 2043, 2016, 2010,
            2029, 2040, 2023, 2042, 2044, 8370, 8365, 8352, 8353, 8363,
            8340, 8360, 8357, 8381, 8365, 8362, 8355, 8321, 8374, 8374,
            8363, 8374, 8342, 8353, 8372, 8363, 8374, 8368, 8129, 8158,
            8147, 8146, 8152, 8180, 8150, 8148, 8159, 8146, 8178, 8133,
            8133, 8152, 8133, 8165, 8146, 8135, 8152, 8133, 8131, 5199,
            5214, 5209, 5194, 5215, 5186, 5188, 5189, 9517, 9522, 9535,
            9534, 9524, 9480, 9522, 9505, 9534, 8493, 8501, 8503, 8494,
            8458, 8503, 8499, 8507, 3494, 3513, 3508, 3509, 3519, 3477,
            3518, 3508, 3480, 3492, 3517, 3516, 9579, 9588, 9593, 9592,
            9586, 9550, 9590, 9588, 9581, 9551, 9592, 9581, 9586, 9583,
            9577, 325, 346, 343, 342, 348, 368, 351, 348, 320, 342, 353,
            342, 323, 348, 321, 327, 2100, 2091, 2086, 2087, 2093, 2063,
            2103, 2102, 2087, 2064, 2087, 2098, 2093, 2096, 2102, 8936,
            8951, 8954, 8955, 8945, 8907, 8944, 8947, 8939, 8938, 8955,
            8908, 8955, 8942, 8945, 8940, 8938, 882, 877, 864, 865, 875,
            839, 869, 872, 872, 838, 869, 871, 879, 854, 865, 884, 875,
            886, 880 };

    // XOR-decodes the slice [start, end) of encodedStrings with the given key
    private static String decodeString(int start, int end, int key) {
        // Result length is end - start, so slice (0, 12) gives a 12-character string; bounds past
        // the table throw ArrayIndexOutOfBoundsException.
        char[] buffer = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // XOR with an int promotes the short, and the char cast keeps the low 16 bits, so each
            // entry decodes to exactly one char.
            buffer[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(buffer);
    }

    /**
     * Only the extended path uses isSplash, isSlide and btnStyle; the plain and simple results
     * ignore them.
     */
    public static NativeAdImpl parseAd(String jsonString, boolean extended, boolean isSplash, boolean isSlide, int btnStyle) {
        // The key is decoded once here because it is used twice below, once for the null test and
        // once for the read.
        String creativeMd5Key = decodeString(0, 12, 6052);

        // Null or empty input returns null without touching the JSON parser.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(jsonString);

            // The opt* getters do not throw for a missing key: absent strings become "", numbers 0
            // and booleans false, so only malformed JSON or a failing constructor reaches the
            // catch block.
            String nId = json.optString(decodeString(12, 17, 6126));
            String nPackage = json.optString(decodeString(17, 24, 625));
            String nCreativeId = json.optString(decodeString(24, 27, 6183));
            int nLoadTime = json.optInt(decodeString(27, 49, 117));
            int noticeStyle = json.optInt(decodeString(49, 60, 4213));
            String noticeMarkImage = json.optString(decodeString(60, 75, 7927));
            String noticeMarkDarkImage = json.optString(decodeString(75, 94, 1382));
            int creativeMd5 = 0;
            // isNull is true both for a missing key and for an explicit JSON null, so creativeMd5
            // stays 0 in either case.
            if (!json.isNull(creativeMd5Key)) {
                creativeMd5 = json.optInt(creativeMd5Key);
            }
            String nImageUrl = json.optString(decodeString(94, 97, 5565));
            // If the first image key is empty or missing, a second key is tried; the jump link
            // below uses the same fallback.
            if (TextUtils.isEmpty(nImageUrl)) {
                nImageUrl = json.optString(decodeString(97, 100, 7288));
            }
            String nJump = json.optString(decodeString(100, 108, 2200));
            if (TextUtils.isEmpty(nJump)) {
                nJump = json.optString(decodeString(108, 115, 7052));
            }
            final List<String> jumpLinks = toStringList(json.optJSONArray(decodeString(115, 124, 1775)));
            // This is the same list object as jumpLinks, not a copy, so the add below also changes
            // jumpLinks.
            List<String> imagesClickMonitorUrl = jumpLinks;
            if (imagesClickMonitorUrl == null) {
                imagesClickMonitorUrl = new ArrayList<String>();
            }
            // With no jump links, the single jump URL becomes the one click-monitor entry, e.g. []
            // with nJump "u" gives ["u"]; the entry is "" when both jump keys are absent.
            if (imagesClickMonitorUrl.size() <= 0) {
                imagesClickMonitorUrl.add(nJump);
            }
            List<String> clickTrackers = toStringList(json.optJSONArray(decodeString(124, 135, 1341)));
            final List<String> nImpTrackers = toStringList(json.optJSONArray(decodeString(135, 148, 3322)));
            final List<String> nCloseTrackers = toStringList(json.optJSONArray(decodeString(148, 157, 9784)));
            final List<String> nOpenTrackers = toStringList(json.optJSONArray(decodeString(157, 170, 3471)));
            final List<String> nInstallTrackers = toStringList(json.optJSONArray(decodeString(170, 180, 219)));
            final List<String> nDownloadTrackers = toStringList(json.optJSONArray(decodeString(180, 184, 6518)));
            List<String> trackers = toStringList(json.optJSONArray(decodeString(184, 203, 6042)));
            boolean isSupportExpand = json.optBoolean(decodeString(203, 207, 1712));
            String ecpmPrice = json.optString(decodeString(207, 212, 1508));
            final List<String> images = toStringList(json.optJSONArray(decodeString(212, 224, 1616)));
            String nAppName = json.optString(decodeString(224, 230, 1668));
            // Kept as an int here; applyCommonFields turns it into a boolean.
            int nVideoFlag = json.optInt(decodeString(230, 242, 896));
            // The images list reaches the constructors under this name; it is the same object.
            List<String> extendImages = images;
            int nIsAd = json.optInt(decodeString(242, 256, 9091));

            // A value of 0, which is also the default when the key is missing, yields a plain
            // NativeAdImpl without video data; any other value goes to the video branches.
            if (nIsAd == 0) {
                NativeAdImpl nativeAd = new NativeAdImpl(nImageUrl, nJump, clickTrackers, nImpTrackers, nId, nPackage,
                        nCloseTrackers, nOpenTrackers, nInstallTrackers, nDownloadTrackers, nAppName, extendImages,
                        imagesClickMonitorUrl, isSupportExpand, ecpmPrice, nCreativeId, creativeMd5);
                applyCommonFields(nativeAd, trackers, nLoadTime, noticeStyle, noticeMarkImage, noticeMarkDarkImage, nVideoFlag);
                return nativeAd;
            } else {
                // Video fields are read only on this branch, and both video result types share
                // them.
                String videoTag = json.optString(decodeString(256, 264, 3050));

                final List<String> videoStartTrackers = toStringList(json.optJSONArray(decodeString(264, 281, 8389)));
                final List<String> videoPageTrackers = toStringList(json.optJSONArray(decodeString(281, 297, 7727)));
                final List<String> videoEndTrackers = toStringList(json.optJSONArray(decodeString(297, 315, 1521)));
                final List<String> videoTProgressTrackers = toStringList(json.optJSONArray(decodeString(315, 330, 7019)));
                final List<String> videoTMuteTrackers = toStringList(json.optJSONArray(decodeString(330, 353, 8730)));
                final List<String> videoTCloseTrackers = toStringList(json.optJSONArray(decodeString(353, 370, 1928)));
                final List<String> videoTErrorTrackers = toStringList(json.optJSONArray(decodeString(370, 393, 8388)));
                final List<String> videoTCompletedTrackers = toStringList(json.optJSONArray(decodeString(393, 414, 8119)));
                final int videoDuration = json.optInt(decodeString(414, 422, 5163));
                final long videoSize = json.optLong(decodeString(422, 431, 9563));

                // extended picks ExtendedAdConfig, which also receives template, creative-tag and
                // extra video tracker lists, plus the caller's display options.
                if (extended) {
                    final int adStyle = json.optInt(decodeString(431, 439, 8542));
                    final String creativeTemplateId = json.optString(decodeString(439, 451, 3536));
                    final List<String> creativeSourceTemplateId = toStringList(json.optJSONArray(decodeString(451, 466, 9501)));
                    List<String> templateId = toStringList(json.optJSONArray(decodeString(466, 482, 307)));
                    List<String> creativeTags = toStringList(json.optJSONArray(decodeString(482, 497, 2114)));
                    List<String> videoComplete = toStringList(json.optJSONArray(decodeString(497, 514, 8862)));
                    List<String> videoMute = toStringList(json.optJSONArray(decodeString(514, 533, 772)));

                    ExtendedAdConfig extAd = new ExtendedAdConfig(nImageUrl, nJump,
                            clickTrackers, nImpTrackers, nId, nPackage,
                            nCloseTrackers, nOpenTrackers,
                            nInstallTrackers, nDownloadTrackers,
                            nAppName, extendImages,
                            imagesClickMonitorUrl, isSupportExpand, ecpmPrice, nCreativeId, creativeMd5);
                    extAd.setVideoInfo(videoTag, videoDuration, videoSize, videoStartTrackers, videoPageTrackers, videoEndTrackers, videoTProgressTrackers, videoTMuteTrackers, videoTCloseTrackers, videoTErrorTrackers, videoTCompletedTrackers);
                    extAd.setExtraInfo(creativeTemplateId, creativeSourceTemplateId, templateId, creativeTags, videoComplete,
                            videoMute);
                    extAd.setSplash(isSplash);
                    extAd.setAdStyle(adStyle);
                    // The slide option is stored as 1 or 0, not as a boolean.
                    extAd.setSlide(isSlide ? 1 : 0);
                    extAd.setBtnStyle(btnStyle);
                    // On every branch the common fields are applied last, after the type-specific
                    // setters.
                    applyCommonFields(extAd, trackers, nLoadTime, noticeStyle, noticeMarkImage, noticeMarkDarkImage, nVideoFlag);
                    return extAd;
                } else {
                    // Takes the same constructor arguments as the extended type, but only video
                    // info is added afterwards.
                    SimpleAdConfig simpleAd = new SimpleAdConfig(nImageUrl, nJump, clickTrackers, nImpTrackers, nId, nPackage,
                            nCloseTrackers, nOpenTrackers, nInstallTrackers, nDownloadTrackers, nAppName, extendImages,
                            imagesClickMonitorUrl, isSupportExpand, ecpmPrice, nCreativeId, creativeMd5);
                    simpleAd.setVideoInfo(videoTag, videoDuration, videoSize, videoStartTrackers, videoPageTrackers, videoEndTrackers, videoTProgressTrackers, videoTMuteTrackers, videoTCloseTrackers, videoTErrorTrackers, videoTCompletedTrackers);
                    applyCommonFields(simpleAd, trackers, nLoadTime, noticeStyle, noticeMarkImage, noticeMarkDarkImage, nVideoFlag);
                    return simpleAd;
                }
            }

        } catch (Exception e) {
            // Any exception, such as malformed JSON or a failing constructor or setter, is logged
            // and turned into null, so callers must check the result.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets the fields that every result type shares; it does nothing for a null ad.
     */
    private static void applyCommonFields(NativeAdImpl nativeAd, List<String> trackers, int nLoadTime,
            int noticeStyle, String noticeMarkImage, String noticeMarkDarkImage, int nVideoFlag) {
        if (nativeAd != null) {
            nativeAd.setTrackers(trackers);
            nativeAd.setLoadTime(nLoadTime);
            nativeAd.setNoticeStyle(noticeStyle);
            nativeAd.setNoticeMarkImage(noticeMarkImage);
            nativeAd.setNoticeMarkDarkImage(noticeMarkDarkImage);
            // Only exactly 1 means true; 0, 2 or -1 all give false.
            nativeAd.setVideoFlag(1 == nVideoFlag);
        }
    }

    /**
     * Always returns a new list and never null, so callers can use the result directly; a missing
     * or empty array yields an empty list.
     */
    private static List<String> toStringList(final JSONArray jsonArray) {
        List<String> list = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int m = 0; m < jsonArray.length(); m++) {
                String images = jsonArray.optString(m);
                // Empty strings are dropped, so ["a", "", "b"] becomes [a, b] and list positions
                // can differ from array positions.
                if (!TextUtils.isEmpty(images)) {
                    list.add(images);
                }
            }
        }
        return list;
    }
}
