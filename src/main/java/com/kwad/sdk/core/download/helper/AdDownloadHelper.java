package com.kwad.sdk.core.download.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ksad.download.DownloadTask;
import com.ksad.download.DownloadTaskManager;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.core.DownloadParamsCache;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.download.DownloadStatusManager;
import com.kwad.sdk.core.download.popup.DismissableDialog;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.UiThreadUtils;
import com.kwad.sdk.utils.UrlUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads the app an ad offers, through the SDK's download proxy; its listeners hear how the
 * download of that app goes, from the download engine, whoever started it.
 */
public class AdDownloadHelper {
    /** The helpers with listeners, weakly: one nothing else holds any more hears no more. */
    private static final Set<AdDownloadHelper> listeningHelpers =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<AdDownloadHelper, Boolean>()));

    static {
        DownloadTaskManager.getInstance().addTaskListener(new DownloadTaskManager.TaskListener() {
            @Override
            public void onTaskChanged(final DownloadTask task, final int status, final int percent) {
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<AdDownloadHelper> helpers;
                        synchronized (listeningHelpers) {
                            helpers = new ArrayList<>(listeningHelpers);
                        }
                        for (AdDownloadHelper helper : helpers) {
                            AdInfo adInfo = AdTemplateUtils.getFirstAdInfo(helper.adTemplate);
                            if (task.getUrl().equals(adInfo.adConversionInfo.appDownloadUrl)) {
                                helper.onTaskChanged(status, percent);
                            }
                        }
                    }
                });
            }
        });
    }

    private final AdTemplate adTemplate;
    private final List<KsAppDownloadListener> downloadListeners = new CopyOnWriteArrayList<>();

    /** What an ad click hands on once it is handled. */
    public interface ClickCallback {
        void onAdClickHandled();
    }

    public AdDownloadHelper(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }

    /** A helper whose download the listener follows (reportParams: none in this build). */
    public AdDownloadHelper(AdTemplate adTemplate, JSONObject reportParams, KsAppDownloadListener listener) {
        this(adTemplate);
        addDownloadListener(listener);
    }

    /** A listener is told once however often it is added. */
    public void addDownloadListener(KsAppDownloadListener listener) {
        if (listener != null && !downloadListeners.contains(listener)) {
            downloadListeners.add(listener);
            listeningHelpers.add(this);
        }
    }

    public void removeDownloadListener(KsAppDownloadListener listener) {
        downloadListeners.remove(listener);
    }

    /**
     * A click on an ad: an app ad whose download has a tips page opens the pre-download dialog
     * first (when showDialog), whose page then starts the download; any other app ad starts it at
     * once.
     */
    public static void handleAdClick(Context context, AdTemplate adTemplate, ClickCallback callback, AdDownloadHelper helper, boolean showDialog) {
        AdInfo adInfo = AdTemplateUtils.getFirstAdInfo(adTemplate);
        if (AdInfoHelper.isVideoAd(adInfo)) {
            AdInfo.DownloadSafeInfo safeInfo = AdInfoHelper.getDownloadSafeInfo(adInfo);
            if (showDialog && safeInfo != null && safeInfo.windowPopType != 0 && !TextUtils.isEmpty(safeInfo.windowPopUrl)) {
                new DismissableDialog(context, adTemplate).show();
            } else {
                (helper != null ? helper : new AdDownloadHelper(adTemplate)).startDownload();
            }
        }
        if (callback != null) {
            callback.onAdClickHandled();
        }
    }

    /** Opens the ad's installed app at its launcher activity. */
    public void openApp() {
        Context context = KsAdSDKImpl.get().getContext();
        String packageName = AdInfoHelper.getAppPackageName(AdTemplateUtils.getFirstAdInfo(adTemplate));
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Its listeners hear no more of the download. */
    public void release() {
        downloadListeners.clear();
        listeningHelpers.remove(this);
    }

    /** Tells the listeners how the download goes: each new percent, then that it finished, failed or paused. */
    private void onTaskChanged(int status, int percent) {
        for (KsAppDownloadListener listener : downloadListeners) {
            if (status == DownloadTask.RUNNING) {
                listener.onProgressUpdate(percent);
            } else if (status == DownloadTask.COMPLETED) {
                listener.onDownloadFinished();
            } else if (status == DownloadTask.FAILED) {
                listener.onDownloadFailed();
            } else if (status == DownloadTask.PAUSED && listener instanceof AdDownloadListener) {
                ((AdDownloadListener) listener).onPaused(percent);
            }
        }
    }

    /** Starts the download of the ad's app, or goes on with it. */
    public void startDownload() {
        AdInfo adInfo = AdTemplateUtils.getFirstAdInfo(adTemplate);
        DownloadParams params = new DownloadParams();
        params.mFileUrl = adInfo.adConversionInfo.appDownloadUrl;
        if (TextUtils.isEmpty(params.mFileUrl)) {
            return;
        }
        params.mDownloadid = TextUtils.isEmpty(adInfo.downloadId) ? UrlUtils.toFileName(params.mFileUrl) : adInfo.downloadId;
        params.mAppName = adInfo.adBaseInfo.appName;
        params.mPkgname = adInfo.adBaseInfo.appPackageName;
        params.mVersion = adInfo.adBaseInfo.appVersion;
        params.mAppSize = adInfo.adBaseInfo.packageSize;
        params.mAppIcon = adInfo.adBaseInfo.appIconUrl;
        params.mShortDesc = adInfo.adBaseInfo.adDescription;
        adInfo.downloadId = params.mDownloadid;
        adInfo.status = DownloadStatusManager.STATUS_STARTED;
        DownloadParamsCache.getInstance().putAdTemplate(params.mDownloadid, adTemplate);
        KsAdSDKImpl.get().getProxyForDownload().startDownload(KsAdSDKImpl.get().getContext(), params.mDownloadid, params);
        for (KsAppDownloadListener listener : downloadListeners) {
            listener.onDownloadStarted();
        }
    }
}
