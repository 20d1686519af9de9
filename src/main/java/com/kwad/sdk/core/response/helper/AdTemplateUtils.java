/*
 * Reads display and tracking fields from an AdTemplate and sends each query either to the
 * template's first AdInfo through AdInfoHelper or to its PhotoInfo through PhotoInfoUtils.
 * realShowType picks the route. isAdTemplate (type 2 with a non-null first AdInfo) or
 * isPhotoTemplate (type 1 with a non-null photoInfo) gates most getters, and the other branch
 * reads the remaining source without checking it. getFirstAdInfo never returns null: when the list
 * is empty or its first entry is null, it logs and returns a new AdInfo. The only static data is a
 * character table that decode reads to build log text.
 */
package com.kwad.sdk.core.response.helper;

import android.content.Context;

import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.ImageInfo;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.utils.StringUtils;

public class AdTemplateUtils {
    /**
     * Read only by decode. Each entry is XORed with a per-call key and becomes one char.
     */
    private static short[] ENCODED_CHARS = new short[]{7918, 7883, 7931, 7882, 7874, 7903,
            7875, 7886, 7899, 7882, 7911, 7882, 7875, 7903, 7882, 7901, 6890, 6895, 6850,
            6885, 6893, 6884, 6827, 6882, 6885, 6827, 6885, 6910, 6887, 6887, 7607};

    // XOR-decodes the slice [start, end) of ENCODED_CHARS with the given key
    private static String decode(int start, int end, int key) {
        // The length is end - start. An end below start throws NegativeArraySizeException, and a
        // slice past the table end throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // The XOR result is cast to char, so only its low 16 bits are kept.
            chars[i] = (char)(ENCODED_CHARS[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Ad templates return the ad description. Any other template reads
     * photoInfo.baseInfo.videoDesc, and a null photoInfo throws NullPointerException there.
     */
    public static String getDesc(AdTemplate adTemplate) {
        if (isAdTemplate(adTemplate)) {
            return AdInfoHelper.getAdDescription((getFirstAdInfo(adTemplate)));
        }
        return PhotoInfoUtils.getVideoDesc(getPhotoInfo(adTemplate));
    }

    public static String getAuthorText(AdTemplate adTemplate) {
        if (isAdTemplate(adTemplate)) {
            // isAdTemplate guarantees a real first AdInfo, but advertiserInfo is read unchecked,
            // so a null advertiserInfo throws.
            return getFirstAdInfo(adTemplate).advertiserInfo.adAuthorText;
        }
        return PhotoInfoUtils.getAuthorText(getPhotoInfo(adTemplate));
    }

    /**
     * The photo check runs first. When neither kind matches, for example realShowType 3 or type 2
     * with an empty list, the template's hashCode() is widened to long and returned.
     */
    public static long getId(AdTemplate adTemplate) {
        if (isPhotoTemplate(adTemplate)) {
            return PhotoInfoUtils.getPhotoId(getPhotoInfo(adTemplate));
        } else if (isAdTemplate(adTemplate)) {
            return AdInfoHelper.getPhotoId(getFirstAdInfo(adTemplate));
        }
        return adTemplate.hashCode();
    }

    public static LiveInfo getLiveInfo(AdTemplate adTemplate) {
        return adTemplate.mLiveInfo;
    }

    public static boolean isAggregateScene(AdTemplate adTemplate) {
        // True only when a scene is attached and its page scene equals 2. A null scene gives false
        // rather than throwing.
        return ((adTemplate.mAdScene != null) && (adTemplate.mAdScene.getPageScene() == 2));
    }

    /**
     * True only when all four hold: playEndInfo.showLandingPage3 is 1, the ad is not a video ad,
     * the deeplink URL is empty and the H5 URL is non-empty. Example: flag 1, image ad, no
     * deeplink, H5 URL set gives true; adding a deeplink gives false. getFirstAdInfo runs
     * unconditionally, so a non-ad template is checked against a default AdInfo and logs an error.
     */
    public static boolean shouldShowLandingPage(AdTemplate adTemplate) {
        AdStyleInfo adStyleInfo = AdResponseHelper.getAdStyleInfo(adTemplate);
        AdInfo adInfo = getFirstAdInfo(adTemplate);
        boolean result = false;
        if (adStyleInfo.playEndInfo.showLandingPage3 == 1) {
            result = true;
        }
        boolean isVideo = AdInfoHelper.isVideoAd(adInfo);
        // Set from a non-empty deeplink URL, not from any package field.
        boolean hasAppPackage = !StringUtils.isNullString(AdInfoHelper.getDeeplinkUrl(adInfo));
        boolean hasLandingPageUrl = !StringUtils.isNullString(AdInfoHelper.getH5Url(adInfo));
        if ((result) && (!isVideo) && (!hasAppPackage) && (hasLandingPageUrl)) {
            return true;
        }
        return false;
    }

    public static String getWebpCoverUrl(AdTemplate adTemplate) {
        if (isAdTemplate(adTemplate)) {
            return AdInfoHelper.getWebpCoverUrl((getFirstAdInfo(adTemplate)));
        }
        return PhotoInfoUtils.getWebpCoverUrl(getPhotoInfo(adTemplate));
    }

    public static String getAggregatePageH5Url(AdTemplate adTemplate) {
        return adTemplate.aggregatePageEntranceInfo.aggregatePageH5Url;
    }

    public static String getAggregatePageBottomImageUrl(AdTemplate adTemplate) {
        return adTemplate.aggregatePageEntranceInfo.aggregatePageBottomImageUrl;
    }

    /**
     * Unlike most helpers here, this one tolerates a null template or scene and returns 0 for
     * either.
     */
    public static long getAdStyle(AdTemplate adTemplate) {
        if ((adTemplate != null) && (adTemplate.mAdScene != null)) {
            return adTemplate.mAdScene.getAdStyle();
        }
        return 0L;
    }

    public static boolean isLive(AdTemplate adTemplate) {
        // Both conditions are needed: realShowType 4 alone is not enough without a live info
        // object.
        return (adTemplate.realShowType == 4) && (adTemplate.mLiveInfo != null);
    }

    /**
     * True only for a non-null template whose style is a play-end page or qualifies for the
     * landing page, and whose first AdInfo has no playable available. Example: play-end style with
     * no playable gives true; the same template with a playable gives false.
     */
    public static boolean canShowTemplate(AdTemplate adTemplate, Context context) {
        boolean canShowTemplate = false;
        if (adTemplate == null) {
            return false;
        }
        // Computed before the style test, so the playable check runs even when the style test
        // later fails.
        boolean isPlayableAvailable = AdInfoHelper.isPlayableAvailable(getFirstAdInfo(adTemplate), context);
        boolean isPosterStyle = (AdResponseHelper.isPlayEndPageStyle(adTemplate)) || (shouldShowLandingPage(adTemplate));
        if ((isPosterStyle) && (!isPlayableAvailable)) {
            canShowTemplate = true;
        }
        return canShowTemplate;
    }

    public static boolean isPhotoTemplate(AdTemplate adTemplate) {
        return (adTemplate.realShowType == 1) && (adTemplate.photoInfo != null);
    }

    public static boolean isAdTemplate(AdTemplate adTemplate) {
        // The isEmpty test must come before get(0), which would throw IndexOutOfBoundsException on
        // an empty list. A null adInfoList throws NullPointerException.
        return (adTemplate.realShowType == 2) && (!adTemplate.adInfoList.isEmpty()) && (adTemplate.adInfoList.get(0) != null);
    }

    public static boolean isH5Template(AdTemplate adTemplate) {
        // Checks only the type code, not whether any H5 payload is present.
        return adTemplate.realShowType == 3;
    }

    public static long getPosId(AdTemplate adTemplate) {
        return adTemplate.posId;
    }

    public static int getContentType(AdTemplate adTemplate) {
        return adTemplate.contentType;
    }

    public static long getLlsid(AdTemplate adTemplate) {
        return adTemplate.llsid;
    }

    public static String getExtra(AdTemplate adTemplate) {
        return adTemplate.extra;
    }

    public static String getImpAdExtra(AdTemplate adTemplate) {
        return adTemplate.impAdExtra;
    }

    /**
     * Callers never get null, but they may read default fields. The substitute AdInfo is not
     * stored back, so every call on such a template allocates again and logs again.
     */
    public static AdInfo getFirstAdInfo(AdTemplate adTemplate) {
        AdInfo adInfo = null;
        if (adTemplate.adInfoList.size() > 0) {
            adInfo = adTemplate.adInfoList.get(0);
        }
        if (adInfo == null) {
            // The error entry is built from two slices of the table, each decoded with its own
            // key.
            KsLogger.error(decode(0, 16, 7855), decode(
                    16, 30, 6795));
            return new AdInfo();
        }
        return adInfo;
    }

    public static PhotoInfo getPhotoInfo(AdTemplate adTemplate) {
        return adTemplate.photoInfo;
    }

    public static String getVideoUrl(AdTemplate adTemplate) {
        if (isAdTemplate(adTemplate)) {
            return AdInfoHelper.getVideoUrl(getFirstAdInfo(adTemplate));
        }
        return PhotoInfoUtils.getVideoUrl(getPhotoInfo(adTemplate));
    }

    public static long getDuration(AdTemplate adTemplate) {
        if (isAdTemplate(adTemplate)) {
            // Ad durations are multiplied by 1000 and photo durations pass through unscaled, so an
            // ad duration of 15 becomes 15000. A null Long from the photo branch throws when it is
            // unboxed to the long return type.
            return AdInfoHelper.getVideoDuration(getFirstAdInfo(adTemplate)) * 1000;
        }
        return PhotoInfoUtils.getDuration(getPhotoInfo(adTemplate));
    }

    /**
     * With template style C on, every template uses getPosterImageInfo. Otherwise photo templates
     * go through getVideoCoverInfo, which prefers the first frame.
     */
    public static ImageInfo getCoverInfo(AdTemplate adTemplate) {
        if (SdkConfigManager.isTemplateStyleC()) {
            return getPosterImageInfo(adTemplate);
        }
        if (isAdTemplate(adTemplate)) {
            return AdInfoHelper.getCoverVideoInfo((getFirstAdInfo(adTemplate)));
        }
        return PhotoInfoUtils.getVideoCoverInfo(getPhotoInfo(adTemplate));
    }

    /**
     * The photo branch here and in getPosterImageInfo both use the cover-first getCoverInfo. Only
     * the ad branch differs between the two.
     */
    public static ImageInfo getCoverImageInfo(AdTemplate adTemplate) {
        if (isAdTemplate(adTemplate)) {
            return AdInfoHelper.getWebpVideoInfo((getFirstAdInfo(adTemplate)));
        }
        return PhotoInfoUtils.getCoverInfo(getPhotoInfo(adTemplate));
    }

    public static ImageInfo getPosterImageInfo(AdTemplate adTemplate) {
        if (isAdTemplate(adTemplate)) {
            return AdInfoHelper.getVideoInfo((getFirstAdInfo(adTemplate)));
        }
        return PhotoInfoUtils.getCoverInfo(getPhotoInfo(adTemplate));
    }

    /**
     * This branches on isPhotoTemplate, not isAdTemplate, so H5 templates and ad templates with an
     * empty list reach getFirstAdInfo and read a default AdInfo. getBlurCoverUrl and
     * getAvatarGuideUrl follow the same pattern.
     */
    public static String getCoverUrl(AdTemplate adTemplate) {
        if (isPhotoTemplate(adTemplate)) {
            return PhotoInfoUtils.getCoverUrl(getPhotoInfo(adTemplate));
        }
        return AdInfoHelper.getCoverUrl(getFirstAdInfo(adTemplate));
    }

    public static String getBlurCoverUrl(AdTemplate adTemplate) {
        if (isPhotoTemplate(adTemplate)) {
            return PhotoInfoUtils.getBlurBackgroundUrl(getPhotoInfo(adTemplate));
        }
        return AdInfoHelper.getBlurBackgroundUrl(getFirstAdInfo(adTemplate));
    }

    /**
     * For video ads, a non-empty app icon URL wins. Every other ad case, including a video ad with
     * no icon, falls back to the advertiser portrait.
     */
    public static String getAvatarUrl(AdTemplate adTemplate) {
        if (isAdTemplate(adTemplate)) {
            AdInfo adInfo = getFirstAdInfo(adTemplate);
            if (AdInfoHelper.isVideoAd(adInfo)) {
                String appIcon = AdInfoHelper.getAppIconUrl(adInfo);
                if (!StringUtils.isNullString(appIcon)) {
                    return appIcon;
                }
            }
            return adInfo.advertiserInfo.portraitUrl;
        }
        return PhotoInfoUtils.getAuthorIcon(getPhotoInfo(adTemplate));
    }

    public static String getAvatarGuideUrl(AdTemplate adTemplate) {
        if (isPhotoTemplate(adTemplate)) {
            return PhotoInfoUtils.getAuthorIconGuide(getPhotoInfo(adTemplate));
        }
        return AdInfoHelper.getAuthorIconGuide(getFirstAdInfo(adTemplate));
    }

    public static long getLikeCount(AdTemplate adTemplate) {
        if (isAdTemplate(adTemplate)) {
            return AdInfoHelper.getLikeCount(getFirstAdInfo(adTemplate));
        }
        return PhotoInfoUtils.getLikeCount(getPhotoInfo(adTemplate));
    }

    public static long getCommentCount(AdTemplate adTemplate) {
        if (isAdTemplate(adTemplate)) {
            return AdInfoHelper.getCommentCount(getFirstAdInfo(adTemplate));
        }
        return PhotoInfoUtils.getCommentCount(getPhotoInfo(adTemplate));
    }

    /**
     * Video ads use the app name and other ads use the product name, and either is prefixed with a
     * one-character decoded symbol. The advertiser userName fallback is returned without the
     * prefix.
     */
    public static String getUserDisplayName(AdTemplate adTemplate) {
        String appName;
        String productName;
        if (isAdTemplate(adTemplate)) {
            AdInfo adInfo = getFirstAdInfo(adTemplate);
            // Decoded afresh on each call from the table's last entry.
            String symbol = decode(30, 31,
                    7671);
            if (AdInfoHelper.isVideoAd(adInfo)) {
                appName = AdInfoHelper.getAppName(adInfo);
                if (!StringUtils.isNullString(appName)) {
                    return symbol + appName;
                }
            } else {
                productName = AdInfoHelper.getProductName(adInfo);
                if (!StringUtils.isNullString(productName)) {
                    return symbol + productName;
                }
            }
            return adInfo.advertiserInfo.userName;
        }
        return PhotoInfoUtils.getAuthorName(getPhotoInfo(adTemplate));
    }

    /**
     * Same selection as getUserDisplayName but without the prefix. It falls back to
     * advertiserInfo.rawUserName, or to the photo's raw author name.
     */
    public static String getRawUserName(AdTemplate adTemplate) {
        String appName;
        String productName;
        if (isAdTemplate(adTemplate)) {
            AdInfo adInfo = getFirstAdInfo(adTemplate);
            if (AdInfoHelper.isVideoAd(adInfo)) {
                appName = AdInfoHelper.getAppName(adInfo);
                if (!StringUtils.isNullString(appName)) {
                    return appName;
                }
            } else {
                productName = AdInfoHelper.getProductName(adInfo);
                if (!StringUtils.isNullString(productName)) {
                    return productName;
                }
            }
            return adInfo.advertiserInfo.rawUserName;
        }
        return PhotoInfoUtils.getRawAuthorName(getPhotoInfo(adTemplate));
    }

    /**
     * Matches getDesc for ads, but the photo branch returns baseInfo.title instead of videoDesc.
     */
    public static String getTitle(AdTemplate adTemplate) {
        if (isAdTemplate(adTemplate)) {
            return AdInfoHelper.getAdDescription(getFirstAdInfo(adTemplate));
        }
        return PhotoInfoUtils.getTitle(getPhotoInfo(adTemplate));
    }

    public static int getIndustryFirstLevelId(AdTemplate adTemplate) {
        if (isAdTemplate(adTemplate)) {
            return getFirstAdInfo(adTemplate).adBaseInfo.industryFirstLevelId;
        }
        // Reads baseInfo directly, so a null photoInfo or baseInfo throws.
        return getPhotoInfo(adTemplate).baseInfo.industryFirstLevelId;
    }
}
