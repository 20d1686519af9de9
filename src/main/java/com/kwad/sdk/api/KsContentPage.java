package com.kwad.sdk.api;

/** A loaded content page, as the host receives it. */
public interface KsContentPage {
}
