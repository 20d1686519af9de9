package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.response.model.JsonModelBase;

public class DownloadJsHandler {
    /** A model that JsResultParser reads and writes. */
    public static class ActionParams extends JsonModelBase {
        public boolean enabled;
    }
}
