package com.kwad.sdk.api;

/** A loaded content alliance ad, as the host receives it. */
public interface KsContentAllianceAd {
}
