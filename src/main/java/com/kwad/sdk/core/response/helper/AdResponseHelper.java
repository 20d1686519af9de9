package com.kwad.sdk.core.response.helper;

import android.text.TextUtils;

import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

/** Answers about an ad template's style info. */
public class AdResponseHelper {
    public static AdStyleInfo getAdStyleInfo(AdTemplate adTemplate) {
        return AdTemplateUtils.getFirstAdInfo(adTemplate).adStyleInfo;
    }

    /** Play-end type 1 is the poster end page. */
    public static boolean isPlayEndPageStyle(AdTemplate adTemplate) {
        return getAdStyleInfo(adTemplate).playEndInfo.type == 1;
    }

    /** An ad that offers no app to download opens its landing page instead, through an AdHelper. */
    public static boolean needsAdHelper(AdTemplate adTemplate) {
        return AdTemplateUtils.isAdTemplate(adTemplate) && !AdInfoHelper.isVideoAd(AdTemplateUtils.getFirstAdInfo(adTemplate));
    }

    /** The item page's web card: it has one when the ad gives its page. */
    public static boolean hasDetailWebCard(AdTemplate adTemplate) {
        return !TextUtils.isEmpty(getAdStyleInfo(adTemplate).playDetailInfo.detailWebCardInfo.cardUrl);
    }

    /** The play time (ms) after which the item page's web card slides in. */
    public static long getPlayDuration(AdTemplate adTemplate) {
        return getAdStyleInfo(adTemplate).playDetailInfo.detailWebCardInfo.cardShowTime;
    }

    /** How long (ms) the item page's web card stays in before it slides out by itself. */
    public static long getAutoHideDelay(AdTemplate adTemplate) {
        return getAdStyleInfo(adTemplate).playDetailInfo.detailWebCardInfo.maxTimeOut;
    }

    /** The reward video's end card page. */
    public static String getEndcardUrl(AdTemplate adTemplate) {
        return getAdStyleInfo(adTemplate).playEndInfo.adWebCardInfo.cardUrl;
    }

    /** How long (ms) the end card's page has to report itself ready before the page's own action bar shows. */
    public static long getDelayMillis(AdTemplate adTemplate) {
        return getAdStyleInfo(adTemplate).playEndInfo.adWebCardInfo.cardDelayTime;
    }

    /** The patch ad's styles, among them the strong style's card page. */
    public static AdStyleInfo.PlayDetailInfo.PatchAdInfo getStyleInfo(AdTemplate adTemplate) {
        return getAdStyleInfo(adTemplate).playDetailInfo.patchAdInfo;
    }
}
