package com.kwad.sdk.core.response.helper;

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
}
