package com.kwad.sdk.core.visibility;

/** A PlayProgressListener that ignores both changes, and a change of a list's item; subclasses take the ones they need. */
public class ItemChangeListener implements PlayProgressListener {
    @Override
    public void onPageVisible() {
    }

    @Override
    public void onPageInvisible() {
    }

    public void onItemChanged() {
    }
}
