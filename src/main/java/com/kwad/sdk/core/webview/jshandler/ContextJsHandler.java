package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.handler.JsCallback;
import com.kwad.sdk.core.webview.handler.JsHandler;

/** Gives the page the ad it shows. */
public class ContextJsHandler implements JsHandler {
    private final JsBridgeContext context;

    public ContextJsHandler(JsBridgeContext context) {
        this.context = context;
    }

    @Override
    public String getHandlerName() {
        return "getData";
    }

    @Override
    public void handle(String params, JsCallback callback) {
        if (context.adTemplate == null) {
            callback.onError(-1, "no ad");
            return;
        }
        callback.onSuccess(context.adTemplate);
    }

    @Override
    public void release() {
    }
}
