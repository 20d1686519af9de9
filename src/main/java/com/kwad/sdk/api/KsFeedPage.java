package com.kwad.sdk.api;

/** A loaded feed page, as the host receives it. */
public interface KsFeedPage {
}
