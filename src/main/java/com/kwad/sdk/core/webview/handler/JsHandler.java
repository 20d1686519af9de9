package com.kwad.sdk.core.webview.handler;

/** One call the web page can make through the bridge, under its name. */
public interface JsHandler {
    String getHandlerName();

    void handle(String params, JsCallback callback);

    void release();
}
