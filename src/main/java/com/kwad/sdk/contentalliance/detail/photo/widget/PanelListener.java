package com.kwad.sdk.contentalliance.detail.photo.widget;

/** Told when an item of the photo panel has done its action. */
public interface PanelListener {
    void onAction(PanelAction action);
}
