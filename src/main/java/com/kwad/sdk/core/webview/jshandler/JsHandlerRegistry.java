package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.response.model.JsonModelBase;

public class JsHandlerRegistry {
    /** A model that HandlerResultConverter reads and writes. */
    public static class HandlerResult extends JsonModelBase {
        public int value;
    }
}
