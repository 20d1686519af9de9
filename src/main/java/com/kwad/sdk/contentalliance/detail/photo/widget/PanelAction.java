package com.kwad.sdk.contentalliance.detail.photo.widget;

/** An item of the photo panel that was acted on, with what the action left behind. */
public interface PanelAction {
    Object getData();
}
