package com.kwad.sdk.export.proxy;

import android.content.Context;

import com.kwad.sdk.core.download.DownloadParams;

/** What downloads an ad's app for the SDK, by the SDK's id for the download. */
public interface AdDownloadProxy {
    void startDownload(Context context, String downloadId, DownloadParams params);

    void pauseDownload(Context context, String downloadId, DownloadParams params);

    void cancelDownload(Context context, String downloadId, DownloadParams params);

    String getDownloadFilePath(DownloadParams params);
}
