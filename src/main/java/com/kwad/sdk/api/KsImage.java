package com.kwad.sdk.api;

/** An image of a native ad. */
public interface KsImage {
    String getImageUrl();

    boolean isValid();
}
