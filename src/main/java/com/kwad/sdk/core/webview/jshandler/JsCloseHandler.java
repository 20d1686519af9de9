package com.kwad.sdk.core.webview.jshandler;

import android.view.View;

import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.handler.JsCallback;
import com.kwad.sdk.core.webview.handler.JsHandler;

/** The page asks to hide its web card: the web view goes, the screen under it stays. */
public class JsCloseHandler implements JsHandler {
    private final JsBridgeContext context;

    public JsCloseHandler(JsBridgeContext context) {
        this.context = context;
    }

    @Override
    public String getHandlerName() {
        return "hideWebCard";
    }

    @Override
    public void handle(String params, JsCallback callback) {
        context.webView.post(() -> context.webView.setVisibility(View.GONE));
        callback.onSuccess(null);
    }

    @Override
    public void release() {
    }
}
