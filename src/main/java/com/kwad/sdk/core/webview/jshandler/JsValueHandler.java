package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.response.model.JsonModelBase;

public class JsValueHandler {
    /** A model that JsHandlerNumberParamsParser reads and writes. */
    public static class JsHandlerNumberParams extends JsonModelBase {
        public double doubleValue;
        public int intValue;
        public long longValue;
    }

    /** A model that JsHandlerStringParamsParser reads and writes. */
    public static class JsHandlerStringParams extends JsonModelBase {
        public String value;
    }
}
