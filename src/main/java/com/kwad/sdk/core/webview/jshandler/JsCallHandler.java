package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.response.model.JsonModelBase;

public class JsCallHandler {
    /** A model that JsNumberResultParser reads and writes. */
    public static class NumberResult extends JsonModelBase {
        public double value;
        public int code;
    }

    /** A model that JsPayloadParser reads and writes. */
    public static class Payload extends JsonModelBase {
        public String name;
        public String title;
        public String content;
        public int type;
        public long time;
        public String key;
        public String value;
        public String data;
        public String extra;
    }
}
