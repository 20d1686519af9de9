package com.kwad.sdk.api;

/** A loaded entry element, as the host receives it. */
public interface KsEntryElement {
}
