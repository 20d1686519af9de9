package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** A loaded feed ad, as the host receives it: the SDK makes its view. */
public interface KsFeedAd {
    View getFeedView(Context context);

    /** 1: video, 2: one image, 3: a group of images. */
    int getMaterialType();

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}
