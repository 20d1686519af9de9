package com.kwad.sdk.config;

/** The photo panel's texts and art for one theme. */
public final class PhotoPanelConfig implements ConfigEntry {
    public String title;
    public String description;
    public String hint;
    public int bgImage;
    public int shareIcon;
    public int mediaShareIcon;
    public int dislikeIcon;
    public int dislikeContentColor;
    public int dislikeContentBg;
    public int dislikePanelCloseIcon;
}
