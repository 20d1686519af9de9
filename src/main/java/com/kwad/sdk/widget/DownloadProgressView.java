package com.kwad.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

/** A download ad's button: the ad's action, then the download's progress and what comes after it. */
public class DownloadProgressView extends TextView {
    private AdInfo adInfo;

    private final KsAppDownloadListener downloadListener = new KsAppDownloadListener() {
        @Override
        public void onIdle() {
            setText(AdInfoHelper.getAdActionText(adInfo));
        }

        @Override
        public void onDownloadStarted() {
            onProgressUpdate(0);
        }

        @Override
        public void onProgressUpdate(int percent) {
            setText(getContext().getString(R.string.ksad_download_progress_format, percent));
        }

        @Override
        public void onDownloadFinished() {
            setText(R.string.ksad_download_install);
        }

        @Override
        public void onDownloadFailed() {
            onIdle();
        }

        @Override
        public void onInstalled() {
            setText(R.string.ksad_download_open);
        }
    };

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindAdTemplate(AdTemplate adTemplate) {
        adInfo = AdTemplateUtils.getFirstAdInfo(adTemplate);
        downloadListener.onIdle();
    }

    public KsAppDownloadListener getAppDownloadListener() {
        return downloadListener;
    }
}
