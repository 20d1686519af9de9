package com.kwad.sdk.contentalliance.refreshview;

/** How far a pull moves the refresh view, and how far it must move for a refresh. */
public interface RefreshHeader {
    /** The refresh view's move for a finger's drag of dragDistance px. */
    float getPullDistance(float dragDistance);

    float getRefreshDistance();
}
