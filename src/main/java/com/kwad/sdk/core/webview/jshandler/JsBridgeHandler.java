package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.response.model.JsonModelBase;

public class JsBridgeHandler {
    /** A model that JsHandlerResultParser reads and writes. */
    public static class JsHandlerResult extends JsonModelBase {
        public boolean success;
        public String message;
    }
}
