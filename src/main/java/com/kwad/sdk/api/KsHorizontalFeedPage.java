package com.kwad.sdk.api;

/** A loaded horizontal feed page, as the host receives it. */
public interface KsHorizontalFeedPage {
}
