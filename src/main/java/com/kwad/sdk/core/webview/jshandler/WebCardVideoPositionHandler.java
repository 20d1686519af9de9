package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.response.model.JsonModelBase;

public class WebCardVideoPositionHandler {
    /** A model that VideoPositionConverter reads and writes. */
    public static class VideoPosition extends JsonModelBase {
        public double leftMarginRation;
        public double topMarginRation;
        public double widthRation;
        public double heightWidthRation;
    }
}
