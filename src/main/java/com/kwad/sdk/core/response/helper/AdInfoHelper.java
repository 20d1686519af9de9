/*
 * Reads fields of a parsed AdInfo, and in one case an AdTemplate, and turns them into values the
 * UI and reporting code can use directly: normalized type codes, the matching material feature,
 * image info for covers, display labels, action-bar timings and on/off switches. Many getters go
 * through getVideoFeature or getImageFeature. These scan materialFeatureList and return a new
 * empty MaterialFeature when nothing matches, so callers get default field values instead of null.
 * Display strings, regex and log text come from decodeString slices of the static encodedChars
 * table, which is the class's only state. Several methods try sources in a fixed order, or fall
 * back to constants such as 3 when config text is missing or malformed.
 */
package com.kwad.sdk.core.response.helper;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdInfo.AdMaterialInfo.MaterialFeature;
import com.kwad.sdk.core.response.model.AdInfo.DownloadSafeInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.ImageInfo;
import com.kwad.sdk.plugin.DevelopMangerPlugin;
import com.kwad.sdk.plugin.PluginManager;
import com.kwad.sdk.utils.DeviceUtils;
import com.kwad.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AdInfoHelper {
    /**
     * Read-only table that every decodeString call indexes by fixed start and end offsets, each
     * call with its own key. Inserting or removing an entry shifts every later slice and corrupts
     * every string after it, so the array and all call-site offsets must change together.
     */
    private static short[] encodedChars = {7850, 7823, 7842, 7813, 7821, 7812, 7843, 7822, 7815, 7835, 7822, 7833, 6264,
            6266, 6251, 6230, 6258, 6270, 6264, 6266, 6226, 6270, 6251, 6266, 6253, 6262, 6270, 6259, 6233, 6266,
            6270, 6251, 6250, 6253, 6266, 6207, 6262, 6257, 6207, 6257, 6250, 6259, 6259, 8302, 8267, 8294, 8257, 8265,
            8256, 8295, 8266, 8259, 8287, 8266, 8285, 549, 551, 566, 532, 555, 550, 551, 557, 527, 547, 566, 551, 560,
            555, 547, 558, 516, 551, 547, 566, 567, 560, 551, 610, 555, 556, 610, 556, 567, 558, 558, 4356, 5318, 4895,
            4875, 4888, 4884, 4892, 4908, 4875, 4885, 4932, 2811, 2734, 2728, 2750, 2712, 2740, 2733, 2750, 2729, 2790,
            3526, 3471, 3477, 3495, 3458, 3547, 8750, 8715, 8742, 8705, 8713, 8704, 8743, 8714, 8707, 8735, 8714, 8733,
            1545, 1652, 1663, 1548, 1639, 1658, 1646, 1590, 1658, 1585, 1558, 1658, 1553, 1546, 1580, 1647, 1578, 1579,
            1548, 1639, 1658, 1646, 1590, 1658, 1585, 1558, 1658, 1553, 1546, 1580, 1633, 1578, 1579, 1548, 1639, 1658,
            1646, 1590, 1658, 1585, 1558, 1658, 1553, 1546, 1580, 1636, 1578, 1662, 1651, 3829, 3728, 3728, 3731, 3810,
            3735, 3809, 3814, 3810, 30474, 30464, 18406, -31088, 7934, 7925, 7914, 7869, 7830, 21301, -28093, 21267,
            7454, 7454, 2953, 16810, -32548, 16780, 3983, 3983, 3983, 3785, 3788, 3788, 3780, 9881, 6215, 16493, -27871,
            -26541, 18482, 17074, 18773, 28326, 18206, 20452, -25432, 29615, -26440, -30999, 25987, 27734, 27102, 26166,
            26667, 23822, 30398, 28887, 23708, 20917, -28477, 20883, 8080, 8080, 8080, 3608, 30391, 30397, 18011,
            -30931, 2160, 5061, 5056, 5056, 5064, 9707, 9742, 22913, 22923, 26989, -22501, 10054, 1080, 27199, 17287,
            29351, 20468, 6507, 6501, 6521, 6527, 6515, 6507, 6505, 6512, 6527, 6502, 6505, 6518, 6501, 6527, 6515,
            6501, 6499, 6511, 6510, 6500, 22272, 23861, 26326, 20334, 21014, -27808, 30348, 26210, -25969, 29100, 29848,
            26160, -28684, 30600, 27464, 31654, -30901, 27752};

    // XOR-decodes the slice [start, end) of encodedChars with the given key.
    private static String decodeString(int start, int end, int key) {
        // End is exclusive, so the result has end - start chars; for example (86, 87, key) gives a
        // one-char string. Callers must keep 0 <= start <= end <= encodedChars.length, or the
        // array allocation or indexing throws.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            // Each short is XORed with the key and narrowed to char, so negative table entries
            // still map to a 16-bit char value.
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    public static int getOperationType(AdInfo adInfo) {
        // Normalizes the raw code: 1 and 2 pass through and any other value, including negatives,
        // becomes 0. isVideoAd relies on this returning exactly 1.
        int operationType = adInfo.adBaseInfo.adOperationType;
        if (operationType != 1) {
            return operationType != 2 ? 0 : 2;
        }
        return 1;
    }

    public static int getEcpm(AdInfo adInfo) {
        return adInfo.adBaseInfo.ecpm;
    }

    public static String getH5Url(AdInfo adInfo) {
        return adInfo.adConversionInfo.h5Url;
    }

    public static int getH5Type(AdInfo adInfo) {
        return adInfo.adConversionInfo.h5Type;
    }

    public static String getDeeplinkUrl(AdInfo adInfo) {
        return adInfo.adConversionInfo.deeplinkUrl;
    }

    public static MaterialFeature getImageFeature(AdInfo adInfo) {
        // Returns the first entry in list order that is non-null, has featureType 2 and a
        // non-empty URL; later matches are ignored.
        for (MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
            if (materialFeature != null && ((materialFeature.featureType == 2) && !TextUtils.isEmpty(materialFeature.materialUrl))) {
                return materialFeature;
            }
        }
        // Reached only when no entry matches. It logs an error on every such call, then returns a
        // fresh MaterialFeature so the caller can read fields without a null check.
        KsLogger.error(decodeString(0, 12, 7915), decodeString(12, 43, 6175));
        return new MaterialFeature();
    }

    public static MaterialFeature getVideoFeature(AdInfo adInfo) {
        // Same scan as getImageFeature but with featureType 1. Every getter from getFirstFrame to
        // getPhotoId calls this again and rescans the list, so getCoverVideoInfo can scan it up to
        // six times.
        for (MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
            if (materialFeature != null && ((materialFeature.featureType == 1) && !TextUtils.isEmpty(materialFeature.materialUrl))) {
                return materialFeature;
            }
        }
        KsLogger.error(decodeString(43, 55, 8239), decodeString(55, 86, 578));
        return new MaterialFeature();
    }

    public static long getLikeCount(AdInfo adInfo) {
        // Uses the first list entry whatever its featureType, not the video or image feature.
        return getFirstMaterialFeature(adInfo).likeCount;
    }

    public static long getCommentCount(AdInfo adInfo) {
        return getFirstMaterialFeature(adInfo).commentCount;
    }

    public static String getPreloadId(AdInfo adInfo) {
        return adInfo.adPreloadInfo.preloadId;
    }

    public static List<String> getImageUrls(AdInfo adInfo) {
        // A new list is built on each call, so callers may change it freely; it is empty unless
        // the material type is 2 or 3.
        List<String> imageUrls = new ArrayList<>();
        int materialType = getMaterialType(adInfo);
        if (materialType == 2 || materialType == 3) {
            for (MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
                // Collects every featureType-2 entry with a URL, in list order, so the result can
                // hold several URLs.
                if (materialFeature.featureType == 2 && !TextUtils.isEmpty(materialFeature.materialUrl)) {
                    imageUrls.add(materialFeature.materialUrl);
                }
            }
        }
        return imageUrls;
    }

    public static boolean isVideoMaterial(AdInfo adInfo) {
        return getMaterialType(adInfo) == 1;
    }

    public static boolean isImageMaterial(AdInfo adInfo) {
        // Looks at the feature scan result rather than the material type, unlike isVideoMaterial.
        return getImageFeature(adInfo).featureType == 2;
    }

    public static int getMaterialType(AdInfo adInfo) {
        // Keeps codes 1, 2 and 3 and maps anything else to 0, so callers can compare against those
        // three values only.
        int materialType = adInfo.adMaterialInfo.materialType;
        if (materialType != 1) {
            if (materialType != 2) {
                return materialType != 3 ? 0 : 3;
            }
            return 2;
        }
        return 1;
    }

    public static List<Integer> getVideoPlayedList(AdInfo adInfo) {
        String videoPlayedNS = adInfo.adBaseInfo.videoPlayedNS;
        List<Integer> playedList = new ArrayList<>();
        if (!TextUtils.isEmpty(videoPlayedNS)) {
            try {
                // Splits on a one-char separator. Parts that parse to 0 or less are dropped; a
                // part that fails to parse stops the loop and keeps the values already added. For
                // parts "5", "-1", "x" the result is [5].
                for (String part : videoPlayedNS.split(decodeString(86, 87, 4392))) {
                    int parseInt = Integer.parseInt(part);
                    if (parseInt > 0) {
                        playedList.add(Integer.valueOf(parseInt));
                    }
                }
            } catch (Exception e) {
                KsLogger.handleException(e);
            }
        }
        // Guarantees a non-empty result: missing, unparsable-from-the-start or all-nonpositive
        // text yields [3].
        if (playedList.isEmpty()) {
            playedList.add(3);
        }
        return playedList;
    }

    public static boolean isVideoBlackAreaClick(AdInfo adInfo) {
        return adInfo.adBaseInfo.mABParams.videoBlackAreaClick != 0;
    }

    public static boolean isVideoBlackAreaNewStyle(AdInfo adInfo) {
        return adInfo.adBaseInfo.mABParams.videoBlackAreaNewStyle != 0;
    }

    public static boolean shouldShowVideoOnH5(AdInfo adInfo) {
        boolean isRewardMiniCardEnabled = SdkConfigManager.isRewardMiniCardEnabled();
        // False when the reward mini card config is on and the ad has operation type 1. Otherwise
        // the AB flag must be non-zero and the H5 URL non-empty.
        return !(isRewardMiniCardEnabled && isVideoAd(adInfo)) && adInfo.adBaseInfo.mABParams.showVideoAtH5 != 0 && !StringUtils.isEmpty(adInfo.adConversionInfo.h5Url);
    }

    public static int[] getDrawActionBarTimes(AdInfo adInfo) {
        // Defaults used when the text is empty, has fewer than three parts, or the first entry
        // fails to parse. Parts after the third are ignored.
        int[] times = new int[]{3, 3, 3};
        String timesText = adInfo.adBaseInfo.mABParams.drawActionBarTimes;
        if (TextUtils.isEmpty(timesText)) {
            return times;
        }
        try {
            String[] parts = timesText.split(decodeString(87, 88, 5354));
            if (parts.length < 3) {
                return times;
            }
            // Entries are overwritten one at a time, so if parts[1] fails to parse, times[0] keeps
            // its parsed value and the rest stay 3. Zero and negative values are stored as parsed;
            // the action-bar getters replace them with 3.
            times[0] = Integer.parseInt(parts[0]);
            times[1] = Integer.parseInt(parts[1]);
            times[2] = Integer.parseInt(parts[2]);
            return times;
        } catch (Exception e) {
            KsLogger.handleException(e);
            return times;
        }
    }

    public static int getFirstActionBarTime(AdInfo adInfo) {
        int[] drawActionBarTimes = getDrawActionBarTimes(adInfo);
        // Non-positive first entries fall back to 3. Because getDrawActionBarTimes returns a
        // three-element array here, the result is times[0] when positive, else 3.
        int time = 3;
        if (drawActionBarTimes.length < 3) {
            return 3;
        }
        if (drawActionBarTimes[0] > 0) {
            time = drawActionBarTimes[0];
        }
        return time;
    }

    public static int getSecondActionBarTime(AdInfo adInfo) {
        int[] drawActionBarTimes = getDrawActionBarTimes(adInfo);
        int time = 3;
        if (drawActionBarTimes.length < 3) {
            return 6;
        }
        if (drawActionBarTimes[1] > 0) {
            time = drawActionBarTimes[1];
        }
        // Returns a cumulative offset, not a gap. For parsed values 4, 0, 7: first is 4, second is
        // 4 + 3 = 7 because 0 falls back to 3, and third is 7 + 7 = 14.
        return getFirstActionBarTime(adInfo) + time;
    }

    public static int getThirdActionBarTime(AdInfo adInfo) {
        int[] drawActionBarTimes = getDrawActionBarTimes(adInfo);
        int time = 3;
        if (drawActionBarTimes.length < 3) {
            return 9;
        }
        if (drawActionBarTimes[2] > 0) {
            time = drawActionBarTimes[2];
        }
        // Builds on getSecondActionBarTime, so the third time is the sum of all three
        // (fallback-adjusted) entries and reparses the text three times.
        return getSecondActionBarTime(adInfo) + time;
    }

    /**
     * Prefers the video first frame with the video dimensions. If the frame fails either
     * StringUtils check, or either dimension is 0, it switches to the cover URL with the cover
     * dimensions. That fallback is not checked again.
     */
    public static ImageInfo getCoverVideoInfo(AdInfo adInfo) {
        boolean usesCover;
        String firstFrame = getFirstFrame(adInfo);
        int videoWidth = getVideoWidth(adInfo);
        int videoHeight = getVideoHeight(adInfo);
        if (StringUtils.isEmpty(firstFrame) || StringUtils.isInvalid(firstFrame) || videoWidth == 0 || videoHeight == 0) {
            String coverUrl = getCoverUrl(adInfo);
            int width = getWidth(adInfo);
            videoHeight = getHeight(adInfo);
            usesCover = true;
            videoWidth = width;
            firstFrame = coverUrl;
        } else {
            usesCover = false;
        }
        KsLogger.debug(decodeString(113, 125, 8815), decodeString(88, 97, 4985) + firstFrame + decodeString(97, 107, 2779) + usesCover + decodeString(107, 113, 3558) + true);
        return new ImageInfo(firstFrame, videoWidth, videoHeight, true, usesCover);
    }

    public static ImageInfo getVideoInfo(AdInfo adInfo) {
        boolean usesCover;
        // The reverse order of getCoverVideoInfo: cover URL with cover dimensions first, then
        // first frame with video dimensions. Only StringUtils.isEmpty is checked here, and the
        // fallback is returned without checking.
        String coverUrl = getCoverUrl(adInfo);
        int width = getWidth(adInfo);
        int height = getHeight(adInfo);
        if (StringUtils.isEmpty(coverUrl) || width == 0 || height == 0) {
            coverUrl = getFirstFrame(adInfo);
            width = getVideoWidth(adInfo);
            height = getVideoHeight(adInfo);
            usesCover = false;
        } else {
            usesCover = true;
        }
        return new ImageInfo(coverUrl, width, height, true, usesCover);
    }

    public static ImageInfo getWebpVideoInfo(AdInfo adInfo) {
        boolean usesCover;
        // Takes the webp cover first and the plain cover URL if that is empty. Both are paired
        // with the cover width and height, which decide with the URL whether to switch to the
        // first frame and video dimensions.
        String webpCoverUrl = getWebpCoverUrl(adInfo);
        if (StringUtils.isEmpty(webpCoverUrl)) {
            webpCoverUrl = getCoverUrl(adInfo);
        }
        int width = getWidth(adInfo);
        int height = getHeight(adInfo);
        if (StringUtils.isEmpty(webpCoverUrl) || width == 0 || height == 0) {
            webpCoverUrl = getFirstFrame(adInfo);
            width = getVideoWidth(adInfo);
            height = getVideoHeight(adInfo);
            usesCover = false;
        } else {
            usesCover = true;
        }
        return new ImageInfo(webpCoverUrl, width, height, true, usesCover);
    }

    public static String getActionBarColor(AdInfo adInfo) {
        String color = adInfo.adBaseInfo.adActionBarColor;
        // The color is kept only when it is non-empty and fully matches the decoded pattern, since
        // String.matches requires the whole string to match. Any other value gets the decoded
        // default.
        return (!StringUtils.isEmpty(color) && color.matches(decodeString(125, 174, 1623))) ? color : decodeString(174, 183, 3798);
    }

    public static String getPlaceholderText() {
        return decodeString(183, 187, 2541);
    }

    private static String formatMegabytes(float bytes) {
        // Divides by 1000 twice, which is decimal megabytes, before formatting: 2,500,000 bytes
        // becomes 2.5 as the format argument.
        return String.format(decodeString(187, 192, 7899), Float.valueOf((bytes / 1000.0f) / 1000.0f));
    }

    public static String formatCountLabel(int value) {
        return decodeString(192, 197, 7486) + value + decodeString(197, 198, 2988);
    }

    public static String getVideoUrl(AdInfo adInfo) {
        return getVideoFeature(adInfo).materialUrl;
    }

    public static String formatLoadingProgress(AdInfo adInfo, int percent) {
        // The loaded amount is totalBytes times percent/100 in float. With totalBytes 10,000,000
        // and percent 30 that is 3,000,000 bytes, formatted as 3.0, next to the full size of 10.0.
        return decodeString(198, 204, 4001) + percent + decodeString(204, 208, 3820) + formatMegabytes(adInfo.totalBytes * (percent / 100.0f)) + decodeString(208, 209, 9910) + formatMegabytes((float) adInfo.totalBytes) + decodeString(209, 210, 6254);
    }

    public static String getInstallAppLabel(AdTemplate adTemplate) {
        // The ad style check comes first, so a scene with style 2 gets its fixed label even when
        // installAppLabel is set.
        if (adTemplate != null && adTemplate.mAdScene != null && adTemplate.mAdScene.getAdStyle() == 2) {
            return decodeString(210, 216, 7140);
        }
        String defaultLabel = decodeString(216, 220, 5229);
        if (adTemplate == null) {
            return defaultLabel;
        }
        AdInfo firstAdInfo = AdTemplateUtils.getFirstAdInfo(adTemplate);
        // An empty server label falls back to the same default used for a null template.
        if (TextUtils.isEmpty(firstAdInfo.adBaseInfo.installAppLabel)) {
            return defaultLabel;
        }
        return firstAdInfo.adBaseInfo.installAppLabel;
    }

    public static boolean isPlayableAvailable(AdInfo adInfo, Context context) {
        boolean available = false;
        if (!(adInfo == null || context == null || adInfo.adConversionInfo == null)) {
            // The null check on playableUrl comes before trim() so a missing URL gives false
            // instead of throwing; a URL of only whitespace also counts as absent.
            boolean hasPlayable = adInfo.adConversionInfo.playableUrl != null && adInfo.adConversionInfo.playableStyleInfo != null && !TextUtils.isEmpty(adInfo.adConversionInfo.playableUrl.trim());
            // Also requires playableOrientation to suit the current screen orientation.
            available = shouldUsePortraitLayout(adInfo, context) && hasPlayable;
        }
        return available;
    }

    public static String getWebPageTipbarText(AdInfo adInfo) {
        String tipbarText = adInfo.downloadSafeInfo.webPageTipbarText;
        if (!TextUtils.isEmpty(tipbarText)) {
            return tipbarText;
        }
        return decodeString(220, 232, 4871);
    }

    public static DownloadSafeInfo getDownloadSafeInfo(AdInfo adInfo) {
        return adInfo.downloadSafeInfo;
    }

    public static boolean isWebPageTipbarSwitchOn(AdInfo adInfo) {
        return adInfo.downloadSafeInfo.webPageTipbarSwitch;
    }

    public static int getStatusType(AdInfo adInfo) {
        // Maps status to a small code: null ad gives 0, 0 gives 1, 1 to 4 give 2, 8 gives 3, and
        // anything else gives 0.
        if (adInfo == null) {
            return 0;
        }
        int status = adInfo.status;
        if (status == 0) {
            return 1;
        }
        if (1 == status || 2 == status || 3 == status || 4 == status) {
            return 2;
        }
        return 8 == status ? 3 : 0;
    }

    public static String getCorporationName(AdInfo adInfo) {
        if (adInfo != null) {
            return adInfo.adBaseInfo.corporationName;
        }
        return null;
    }

    public static String getPermissionInfo(AdInfo adInfo) {
        if (adInfo != null) {
            return adInfo.downloadSafeInfo.permissionInfo;
        }
        return null;
    }

    public static String getAppPrivacyUrl(AdInfo adInfo) {
        if (adInfo != null) {
            return adInfo.downloadSafeInfo.appPrivacyUrl;
        }
        return null;
    }

    public static String getAppVersion(AdInfo adInfo) {
        if (adInfo != null) {
            return adInfo.adBaseInfo.appVersion;
        }
        return null;
    }

    public static long getPackageSize(AdInfo adInfo) {
        if (adInfo != null) {
            return adInfo.adBaseInfo.packageSize;
        }
        return 0L;
    }

    public static String getPlayableUrl(AdInfo adInfo) {
        if (adInfo == null || adInfo.adConversionInfo == null) {
            return null;
        }
        return adInfo.adConversionInfo.playableUrl;
    }

    public static String getCallbackUrl(AdInfo adInfo) {
        if (adInfo == null || adInfo.adConversionInfo == null) {
            return null;
        }
        return adInfo.adConversionInfo.callbackUrl;
    }

    public static boolean isVideoVoice(AdInfo adInfo) {
        if (adInfo == null || adInfo.adMaterialInfo == null) {
            return false;
        }
        return adInfo.adMaterialInfo.videoVoice;
    }

    private static MaterialFeature getFirstMaterialFeature(AdInfo adInfo) {
        List<MaterialFeature> list = adInfo.adMaterialInfo.materialFeatureList;
        // Falls back to a new MaterialFeature both when the list is empty and when its first entry
        // is null.
        MaterialFeature materialFeature = list.size() > 0 ? list.get(0) : null;
        return materialFeature == null ? new MaterialFeature() : materialFeature;
    }

    private static boolean isPlayableHorizontal(AdInfo adInfo) {
        boolean matches = false;
        if (adInfo != null && adInfo.adConversionInfo != null && adInfo.adConversionInfo.playableStyleInfo != null) {
            int orientation = adInfo.adConversionInfo.playableStyleInfo.playableOrientation;
            // Orientation 0 counts as both horizontal and vertical, so such a playable passes in
            // either screen orientation.
            if (orientation == 0 || orientation == 2) {
                matches = true;
            }
            return matches;
        }
        return false;
    }

    private static boolean isPlayableVertical(AdInfo adInfo) {
        boolean matches = false;
        if (adInfo != null && adInfo.adConversionInfo != null && adInfo.adConversionInfo.playableStyleInfo != null) {
            int orientation = adInfo.adConversionInfo.playableStyleInfo.playableOrientation;
            // Accepts 0 or 1; together with isPlayableHorizontal, a value of 2 passes only in
            // landscape and 1 only in portrait.
            if (orientation == 0 || orientation == 1) {
                matches = true;
            }
            return matches;
        }
        return false;
    }

    public static int getVideoDuration(AdInfo adInfo) {
        return getVideoFeature(adInfo).videoDuration;
    }

    public static String formatTimeLabel(int value) {
        return decodeString(232, 238, 8126) + value + decodeString(238, 239, 3645);
    }

    public static String formatLoadingProgressAlt(AdInfo adInfo, int percent) {
        // Same arithmetic as formatLoadingProgress, with other decoded text around the numbers.
        return decodeString(239, 244, 2128) + percent + decodeString(244, 248, 5088) + formatMegabytes(adInfo.totalBytes * (percent / 100.0f)) + decodeString(248, 249, 9668) + formatMegabytes((float) adInfo.totalBytes) + decodeString(249, 250, 9767);
    }

    public static boolean shouldUsePortraitLayout(AdInfo adInfo, Context context) {
        // Portrait screens test the vertical set of orientations (0 or 1), others the horizontal
        // set (0 or 2).
        return DeviceUtils.isPortrait(context) ? isPlayableVertical(adInfo) : isPlayableHorizontal(adInfo);
    }

    public static String formatSizeLabel(int value) {
        return decodeString(250, 255, 10086) + value + decodeString(255, 256, 1053);
    }

    public static String getFirstFrame(AdInfo adInfo) {
        return getVideoFeature(adInfo).firstFrame;
    }

    public static int getVideoWidth(AdInfo adInfo) {
        return getVideoFeature(adInfo).videoWidth;
    }

    public static int getVideoHeight(AdInfo adInfo) {
        return getVideoFeature(adInfo).videoHeight;
    }

    public static String getCoverUrl(AdInfo adInfo) {
        return getVideoFeature(adInfo).coverUrl;
    }

    public static String getBlurBackgroundUrl(AdInfo adInfo) {
        return getVideoFeature(adInfo).blurBackgroundUrl;
    }

    public static String getWebpCoverUrl(AdInfo adInfo) {
        return getVideoFeature(adInfo).webpCoverUrl;
    }

    public static int getWidth(AdInfo adInfo) {
        return getVideoFeature(adInfo).width;
    }

    public static int getHeight(AdInfo adInfo) {
        return getVideoFeature(adInfo).height;
    }

    public static long getPhotoId(AdInfo adInfo) {
        return getVideoFeature(adInfo).photoId;
    }

    public static String getOpenAppLabel(AdInfo adInfo) {
        // A null ad or an empty server label both give the decoded default.
        return (adInfo == null || TextUtils.isEmpty(adInfo.adBaseInfo.openAppLabel)) ? decodeString(256, 260, 4340) : adInfo.adBaseInfo.openAppLabel;
    }

    public static boolean isSkipAdEnabled(AdInfo adInfo) {
        // A value from the developer plugin overrides the ad field and is cast to Boolean, so it
        // must hold a Boolean. Without one, only enableSkipAd == 1 enables skipping.
        DevelopMangerPlugin.DevelopValue developValue = PluginManager.getPlugin(DevelopMangerPlugin.class).getDevelopValue(decodeString(260, 280, 6432));
        if (developValue != null) {
            return (Boolean) developValue.getValue();
        }
        return adInfo.adBaseInfo.enableSkipAd == 1;
    }

    public static long getSkipSecondMillis(AdInfo adInfo) {
        // Widening to long before multiplying keeps large second counts from overflowing int; for
        // example 5 gives 5000.
        return ((long) adInfo.adBaseInfo.skipSecond) * 1000;
    }

    public static String getAdDescription(AdInfo adInfo) {
        return adInfo.adBaseInfo.adDescription;
    }

    public static String getAppIconUrl(AdInfo adInfo) {
        return adInfo.adBaseInfo.appIconUrl;
    }

    public static String getAuthorIconGuide(AdInfo adInfo) {
        return adInfo.advertiserInfo.authorIconGuide;
    }

    public static String getAppName(AdInfo adInfo) {
        return adInfo.adBaseInfo.appName;
    }

    public static String getProductName(AdInfo adInfo) {
        return adInfo.adBaseInfo.productName;
    }

    public static String getAppPackageName(AdInfo adInfo) {
        return adInfo.adBaseInfo.appPackageName;
    }

    public static String getAppDownloadCountDesc(AdInfo adInfo) {
        return adInfo.adBaseInfo.appDownloadCountDesc;
    }

    public static float getAppScore(AdInfo adInfo) {
        // Zero or negative scores become 0; others are divided by 10, so 45 becomes 4.5.
        if (adInfo.adBaseInfo.appScore <= 0) {
            return 0.0f;
        }
        return ((float) adInfo.adBaseInfo.appScore) / 10.0f;
    }

    public static String getAdSourceDescription(AdInfo adInfo) {
        return StringUtils.isEmpty(adInfo.adBaseInfo.adSourceDescription) ? decodeString(280, 282, 2431) : adInfo.adBaseInfo.adSourceDescription;
    }

    public static String getAdActionDescription(AdInfo adInfo) {
        String actionDescription = adInfo.adBaseInfo.adActionDescription;
        if (TextUtils.isEmpty(actionDescription)) {
            // The default depends on isVideoAd, that is operation type 1, so other operation types
            // get the second default.
            return isVideoAd(adInfo) ? decodeString(282, 286, 7197) : decodeString(286, 290, 4457);
        }
        return actionDescription;
    }

    public static String getAdActionText(AdInfo adInfo) {
        String actionDescription = adInfo.adBaseInfo.adActionDescription;
        if (TextUtils.isEmpty(actionDescription)) {
            // Same rule as getAdActionDescription, but with its own pair of decoded defaults.
            return isVideoAd(adInfo) ? decodeString(290, 294, 1057) : decodeString(294, 298, 3245);
        }
        return actionDescription;
    }

    public static boolean isVideoAd(AdInfo adInfo) {
        return getOperationType(adInfo) == 1;
    }

    public static boolean isAppInstalled(AdInfo adInfo, Context context) {
        try {
            // PackageManager.getPackageInfo throws when the package is not installed. Any
            // exception, including one from a null package name, is read as not installed.
            context.getPackageManager().getPackageInfo(getAppPackageName(adInfo), 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** How often this ad has shown as an insert screen: no such count is kept on the device yet. */
    public static int getInsertScreenCount(AdInfo adInfo) {
        return 0;
    }
}
