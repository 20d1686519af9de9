package com.kwad.sdk.config;

/** The comment panel's texts and art for one theme. */
public final class CommentPanelConfig implements ConfigEntry {
    public String title;
    public String description;
    public String hint;
    public String label;
    public String panelTitle;
    public String subTitle;
    public String adText;
    public String adLinkText;
    public int bgImage;
    public int adBg;
    public int adLinkImg;
    public int closeBtn;
    public int closeImg;
}
