package com.kwad.sdk.core.download;

import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

/** Keeps the download state of an ad's app on the ad itself. */
public class DownloadStatusManager {
    /** AdInfo.status: the app's download started, and the app installed. */
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_INSTALLED = 12;

    private static final DownloadStatusManager INSTANCE = new DownloadStatusManager();

    public static DownloadStatusManager getInstance() {
        return INSTANCE;
    }

    public void updateInstallStatus(AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateUtils.getFirstAdInfo(adTemplate);
        if (adInfo != null) {
            adInfo.status = STATUS_INSTALLED;
            adInfo.progress = 100;
        }
    }
}
