package com.kwad.sdk.export.proxy;

import java.util.Map;

/** Extra request parameters that the host app hands the SDK. */
public interface AdRequestExtentParamsProxy {
    Map<String, String> getExtentParams();
}
