package com.kwad.sdk.core.deviceinfo;

/** The ad-strategy collector's result type; that collector is not part of this program. */
public class AdStrategyManager {
}
