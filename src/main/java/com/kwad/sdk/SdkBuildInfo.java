package com.kwad.sdk;

/** How this SDK was built: buildType 1 marks a build with the debug switches turned off. */
public class SdkBuildInfo {
    public static int buildType = 0;
}
