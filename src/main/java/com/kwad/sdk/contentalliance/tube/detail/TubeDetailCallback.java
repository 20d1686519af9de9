package com.kwad.sdk.contentalliance.tube.detail;

/** Asks the tube page for the episodes after the one with the given photo id. */
public interface TubeDetailCallback {
    void onLoadMore(long page);
}
