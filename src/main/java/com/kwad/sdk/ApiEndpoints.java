package com.kwad.sdk;

/** Where the SDK's requests go; sdkType 1 is the ad SDK, others the content SDK. */
public class ApiEndpoints {
    public static int sdkType = 1;
}
