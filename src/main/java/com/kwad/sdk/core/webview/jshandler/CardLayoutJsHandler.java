package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.handler.JsCallback;
import com.kwad.sdk.core.webview.handler.JsHandler;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.UiThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The page tells where its card sits (its top and bottom offsets), for its host to place the web view by. */
public class CardLayoutJsHandler implements JsHandler {
    private final JsBridgeContext context;
    private LayoutListener listener;

    /** Told where the page's card sits. */
    public interface LayoutListener {
        void onCardLayout(CardLayout cardLayout);
    }

    /** The page's card offsets, in pixels. */
    public static class CardLayout implements JsonSerializable {
        public int topOffset;
        public int bottomOffset;

        @Override
        public void parseJson(JSONObject json) {
            topOffset = json.optInt("topOffset");
            bottomOffset = json.optInt("bottomOffset");
        }

        @Override
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            JsonUtils.putValue(json, "topOffset", topOffset);
            JsonUtils.putValue(json, "bottomOffset", bottomOffset);
            return json;
        }

        @Override
        public String toString() {
            return toJson().toString();
        }
    }

    public CardLayoutJsHandler(JsBridgeContext context, LayoutListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public String getHandlerName() {
        return "cardLayout";
    }

    @Override
    public void handle(String params, JsCallback callback) {
        final CardLayout result = new CardLayout();
        try {
            result.parseJson(new JSONObject(params));
        } catch (JSONException e) {
            callback.onError(-1, "bad params: " + params);
            return;
        }
        final LayoutListener target = listener;
        if (target != null) {
            UiThreadUtils.runOnUiThread(() -> target.onCardLayout(result));
        }
        callback.onSuccess(null);
    }

    @Override
    public void release() {
        listener = null;
    }
}
