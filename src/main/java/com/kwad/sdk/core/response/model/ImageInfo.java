package com.kwad.sdk.core.response.model;

/** An image to show for an ad or photo, with its size; isCover marks the cover fallback. */
public class ImageInfo {
    private final String url;
    private final int width;
    private final int height;
    private final boolean isAd;
    private final boolean isCover;

    public ImageInfo(String url, int width, int height, boolean isAd, boolean isCover) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.isAd = isAd;
        this.isCover = isCover;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
