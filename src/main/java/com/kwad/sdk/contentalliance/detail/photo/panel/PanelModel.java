package com.kwad.sdk.contentalliance.detail.photo.panel;

import com.kwad.sdk.contentalliance.detail.photo.widget.PanelListener;

/** What the photo panel's items are bound to: the item acted on and who hears of their actions. */
public class PanelModel {
    public PhotoPanelData panelData;
    public PanelListener listener;
}
