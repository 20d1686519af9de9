package com.kwad.sdk.core.download.helper;

import com.kwad.sdk.api.KsAppDownloadListener;

/** A download listener inside the SDK, which may also hear of a pause (at the progress reached). */
public abstract class AdDownloadListener implements KsAppDownloadListener {
    @Override
    public void onDownloadStarted() {
    }

    public void onPaused(int progress) {
    }
}
