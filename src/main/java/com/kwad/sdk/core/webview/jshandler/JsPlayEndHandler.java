package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.handler.JsCallback;
import com.kwad.sdk.core.webview.handler.JsHandler;
import com.kwad.sdk.utils.UiThreadUtils;

/** The page tells that what it played at the video's end is over; its host takes the card away. */
public class JsPlayEndHandler implements JsHandler {
    private Listener listener;

    /** Told when the page's play at the end is over. */
    public interface Listener {
        void onPlayEnd();
    }

    public JsPlayEndHandler(JsBridgeContext context, Listener listener) {
        this.listener = listener;
    }

    @Override
    public String getHandlerName() {
        return "playEnd";
    }

    @Override
    public void handle(String params, JsCallback callback) {
        final Listener target = listener;
        if (target != null) {
            UiThreadUtils.runOnUiThread(target::onPlayEnd);
        }
        callback.onSuccess(null);
    }

    @Override
    public void release() {
        listener = null;
    }
}
