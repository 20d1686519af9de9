package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.response.model.JsonModelBase;

public class JsReportHandler {
    /** A model that JsHandlerIntParamsParser reads and writes. */
    public static class JsHandlerIntParams extends JsonModelBase {
        public int value;
    }
}
