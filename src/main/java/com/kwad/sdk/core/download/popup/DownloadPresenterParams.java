package com.kwad.sdk.core.download.popup;

import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;

/** What the download dialog's presenters share while it is shown. */
public class DownloadPresenterParams {
    public AdBaseFrameLayout rootContainer;
    public AdTemplate adTemplate;
    public int position;
    public AdDownloadHelper downloadHelper;
    public DownloadDialogListener listener;

    public void release() {
        this.listener = null;
        this.downloadHelper = null;
    }
}
