package com.kwad.horizontal.videodetail;

/** Told when the landscape video page has made a new player for its video (a new template, a replay, a retry). */
public interface PlayerStateListener {
    void onPlayerChanged();
}
