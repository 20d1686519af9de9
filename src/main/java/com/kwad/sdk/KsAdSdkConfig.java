package com.kwad.sdk;

/** Build-wide switches of the SDK. */
public class KsAdSdkConfig {
    /** Debug logging, and handled exceptions thrown again; off in a release build. */
    public static boolean isDebug = false;
}
