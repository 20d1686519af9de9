package com.kwad.sdk.core.webview.jshandler;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.handler.JsCallback;
import com.kwad.sdk.core.webview.handler.JsHandler;

/** The page asks to close the screen it fills: the activity it is shown in finishes. */
public class ClosePageJsHandler implements JsHandler {
    private final JsBridgeContext context;

    public ClosePageJsHandler(JsBridgeContext context) {
        this.context = context;
    }

    @Override
    public String getHandlerName() {
        return "closePage";
    }

    @Override
    public void handle(String params, JsCallback callback) {
        Context viewContext = context.webView.getContext();
        if (viewContext instanceof Activity) {
            ((Activity) viewContext).finish();
        }
        callback.onSuccess(null);
    }

    @Override
    public void release() {
    }
}
