package com.kwad.sdk.core.visibility;

/** A PlayProgressListener that ignores both changes; subclasses take the ones they need. */
public class ItemChangeListener implements PlayProgressListener {
    @Override
    public void onPageVisible() {
    }

    @Override
    public void onPageInvisible() {
    }
}
