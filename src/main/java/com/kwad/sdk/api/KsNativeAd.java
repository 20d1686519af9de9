package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A loaded native ad, as the host receives it: the host draws it from these values. */
public interface KsNativeAd {
    String getAppName();

    String getAdDescription();

    String getActionDescription();

    String getAppIconUrl();

    /** 1: the ad offers an app download, 2: it opens a page. */
    int getInteractionType();

    /** 1: video, 2: one image, 3: a group of images. */
    int getMaterialType();

    List<KsImage> getImageList();

    View getVideoView(Context context, boolean muted);

    void setDownloadListener(KsAppDownloadListener listener);

    void registerViewForInteraction(ViewGroup rootView, List<View> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        /** True when the host shows the download dialog itself. */
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onAdShow(KsNativeAd ad);
    }
}
