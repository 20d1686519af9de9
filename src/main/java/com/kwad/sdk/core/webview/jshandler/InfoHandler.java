package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.response.model.JsonModelBase;

public class InfoHandler {
    /** A model that JsHandlerInfoParser reads and writes. */
    public static class HandlerInfo extends JsonModelBase {
        public int type;
        public String name;
        public String title;
        public String content;
        public int count;
        public int index;
        public String tag;
        public String key;
        public String value;
        public String text;
        public String data;
        public String extra;
        public String message;
        public boolean enabled;
        public boolean available;
        public boolean valid;
    }
}
