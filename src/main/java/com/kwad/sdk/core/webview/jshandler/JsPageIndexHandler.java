package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.webview.handler.JsCallback;
import com.kwad.sdk.core.webview.handler.JsHandler;
import com.kwad.sdk.utils.UiThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The page tells its status (as {"status": n}), for its host to show or hide it by. */
public class JsPageIndexHandler implements JsHandler {
    private JsPageListener listener;

    /** Told the page's status. */
    public interface JsPageListener {
        void onPageStatus(int status);
    }

    public JsPageIndexHandler(JsPageListener listener) {
        this.listener = listener;
    }

    @Override
    public String getHandlerName() {
        return "pageStatus";
    }

    @Override
    public void handle(String params, JsCallback callback) {
        final int status;
        try {
            status = new JSONObject(params).getInt("status");
        } catch (JSONException e) {
            callback.onError(-1, "bad params: " + params);
            return;
        }
        final JsPageListener target = listener;
        if (target != null) {
            UiThreadUtils.runOnUiThread(() -> target.onPageStatus(status));
        }
        callback.onSuccess(null);
    }

    @Override
    public void release() {
        listener = null;
    }
}
