package com.kwad.sdk.home.download;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.DownloadParamsCache;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The apps that the SDK's ads downloaded, for the content feed's banner: one whose download ended
 * and that is not installed yet, or one that is installed since. The banner offers each app once,
 * and one app while a feed page is up.
 */
public class HomeDownloadManager {
    private static final HomeDownloadManager INSTANCE = new HomeDownloadManager();

    private final Set<String> shownPackages = ConcurrentHashMap.newKeySet();
    private volatile boolean bannerShown;

    public static HomeDownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isBannerShown() {
        return bannerShown;
    }

    /** An ad whose app is downloaded whole and not installed, not offered before; null if none. */
    public AdTemplate getDownloadedTemplate() {
        for (AdTemplate adTemplate : DownloadParamsCache.getInstance().getAdTemplates()) {
            AdInfo adInfo = AdTemplateUtils.getFirstAdInfo(adTemplate);
            if (isNew(adInfo) && !AdInfoHelper.isAppInstalled(adInfo, getContext()) && isDownloaded(adInfo)) {
                return adTemplate;
            }
        }
        return null;
    }

    /** An ad whose downloaded app is installed now, not offered before; null if none. */
    public AdTemplate getPendingDownloadTemplate() {
        for (AdTemplate adTemplate : DownloadParamsCache.getInstance().getAdTemplates()) {
            AdInfo adInfo = AdTemplateUtils.getFirstAdInfo(adTemplate);
            if (isNew(adInfo) && AdInfoHelper.isAppInstalled(adInfo, getContext())) {
                return adTemplate;
            }
        }
        return null;
    }

    /** The banner offered the app of packageName. */
    public void markShown(String packageName) {
        shownPackages.add(packageName);
        bannerShown = true;
    }

    /** The feed page is gone: the next one may offer an app again. */
    public void release() {
        bannerShown = false;
    }

    private boolean isNew(AdInfo adInfo) {
        String packageName = AdInfoHelper.getAppPackageName(adInfo);
        return !TextUtils.isEmpty(packageName) && !shownPackages.contains(packageName);
    }

    private static boolean isDownloaded(AdInfo adInfo) {
        DownloadParams params = new DownloadParams();
        params.mFileUrl = adInfo.adConversionInfo.appDownloadUrl;
        String path = KsAdSDKImpl.get().getProxyForDownload().getDownloadFilePath(params);
        return path != null && new File(path).isFile();
    }

    private static Context getContext() {
        return KsAdSDKImpl.get().getContext();
    }
}
