package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.webview.handler.JsCallback;
import com.kwad.sdk.core.webview.handler.JsHandler;
import com.kwad.sdk.utils.UiThreadUtils;

/** The page asks its host to close it; the host decides how. */
public class JsCallbackHandler implements JsHandler {
    private ErrorListener listener;

    /** Told when the page asks to be closed. */
    public interface ErrorListener {
        void onPageClose();
    }

    public JsCallbackHandler(ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public String getHandlerName() {
        return "close";
    }

    @Override
    public void handle(String params, JsCallback callback) {
        final ErrorListener target = listener;
        if (target != null) {
            // bridge calls come on the web view's own thread; the host's views are touched on the main one
            UiThreadUtils.runOnUiThread(target::onPageClose);
        }
        callback.onSuccess(null);
    }

    @Override
    public void release() {
        listener = null;
    }
}
