package com.kwad.sdk.core.visibility;

/** Tells its listeners when what it watches becomes visible or hidden. */
public interface VisibilityController {
    void addListener(PlayProgressListener listener);

    void removeListener(PlayProgressListener listener);
}
