package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.webview.handler.JsCallback;
import com.kwad.sdk.core.webview.handler.JsHandler;

/** The page's first call: the bridge is there. */
public class InitJsHandler implements JsHandler {

    @Override
    public String getHandlerName() {
        return "init";
    }

    @Override
    public void handle(String params, JsCallback callback) {
        callback.onSuccess(null);
    }

    @Override
    public void release() {
    }
}
