package com.kwad.sdk.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

/** A native ad over the template the server sent; the host draws it itself. */
public class NativeAdImpl implements KsNativeAd {
    public final AdTemplate adTemplate;
    private final AdDownloadHelper downloadHelper;
    private KsAppDownloadListener downloadListener;

    public NativeAdImpl(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
        downloadHelper = new AdDownloadHelper(adTemplate);
    }

    private AdInfo adInfo() {
        return AdTemplateUtils.getFirstAdInfo(adTemplate);
    }

    @Override
    public String getAppName() {
        return AdInfoHelper.getAppName(adInfo());
    }

    @Override
    public String getAdDescription() {
        return AdInfoHelper.getAdDescription(adInfo());
    }

    @Override
    public String getActionDescription() {
        return AdInfoHelper.getAdActionDescription(adInfo());
    }

    @Override
    public String getAppIconUrl() {
        return AdInfoHelper.getAppIconUrl(adInfo());
    }

    @Override
    public int getInteractionType() {
        return AdInfoHelper.getOperationType(adInfo());
    }

    @Override
    public int getMaterialType() {
        return AdInfoHelper.getMaterialType(adInfo());
    }

    @Override
    public List<KsImage> getImageList() {
        List<KsImage> images = new ArrayList<>();
        for (final String url : AdInfoHelper.getImageUrls(adInfo())) {
            images.add(new KsImage() {
                @Override
                public String getImageUrl() {
                    return url;
                }

                @Override
                public boolean isValid() {
                    return !TextUtils.isEmpty(url);
                }
            });
        }
        return images;
    }

    /** The SDK's video player is not in this build: a video ad has no view to play in. */
    @Override
    public View getVideoView(Context context, boolean muted) {
        return null;
    }

    @Override
    public void setDownloadListener(KsAppDownloadListener listener) {
        downloadHelper.removeDownloadListener(downloadListener);
        downloadListener = listener;
        downloadHelper.addDownloadListener(listener);
    }

    /**
     * A click on any of clickViews is the ad's click (an app ad's starts the download, which the
     * download listener hears of); the ad counts as shown once rootView is laid out on screen.
     */
    @Override
    public void registerViewForInteraction(ViewGroup rootView, List<View> clickViews, final AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        for (View clickView : clickViews) {
            if (clickView != null) {
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdDownloadHelper.handleAdClick(view.getContext(), adTemplate, null, downloadHelper, true);
                        listener.onAdClicked(view, NativeAdImpl.this);
                    }
                });
            }
        }
        rootView.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(NativeAdImpl.this);
            }
        });
    }
}
