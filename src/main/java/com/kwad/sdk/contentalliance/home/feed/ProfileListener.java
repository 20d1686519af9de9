package com.kwad.sdk.contentalliance.home.feed;

import android.view.View;

import com.kwad.sdk.core.response.model.AdTemplate;

/** Hears of the side profile list's rows: the one now playing, and its play state. */
public interface ProfileListener {
    /** The row at position plays (isOpen) or is paused; controlView is the panel's play control. */
    void onItemChanged(int position, View controlView, boolean isOpen);

    /** The row at position holds the video the page now shows. */
    void onCurrentChanged(int position, AdTemplate template);
}
