package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.webview.handler.JsCallback;
import com.kwad.sdk.core.webview.handler.JsHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * The page registers here to hear its web card's show and hide animations: each step is
 * answered on the callback of its last registration, as {"state": step}.
 */
public class AnimationStateHandler implements JsHandler {
    private JsCallback callback;

    @Override
    public String getHandlerName() {
        return "registerAnimationListener";
    }

    @Override
    public void handle(String params, JsCallback callback) {
        this.callback = callback;
    }

    public void notifyShowStart() {
        notifyState("showStart");
    }

    public void notifyShowEnd() {
        notifyState("showEnd");
    }

    public void notifyHideStart() {
        notifyState("hideStart");
    }

    public void notifyHideEnd() {
        notifyState("hideEnd");
    }

    private void notifyState(String state) {
        if (callback != null) {
            final JSONObject json = new JSONObject();
            JsonUtils.putValue(json, "state", state);
            callback.onSuccess(() -> json);
        }
    }

    @Override
    public void release() {
        callback = null;
    }
}
