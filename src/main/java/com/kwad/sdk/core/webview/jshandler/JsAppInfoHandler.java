package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.handler.JsCallback;
import com.kwad.sdk.core.webview.handler.JsHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/** Gives the page the host app's id, name and package. */
public class JsAppInfoHandler implements JsHandler {
    private final JsBridgeContext context;

    public JsAppInfoHandler(JsBridgeContext context) {
        this.context = context;
    }

    @Override
    public String getHandlerName() {
        return "getAppInfo";
    }

    @Override
    public void handle(String params, JsCallback callback) {
        final JSONObject json = new JSONObject();
        JsonUtils.putValue(json, "appId", KsAdSDKImpl.get().getAppId());
        JsonUtils.putValue(json, "appName", KsAdSDKImpl.get().getAppName());
        JsonUtils.putValue(json, "packageName", context.webView.getContext().getPackageName());
        callback.onSuccess(() -> json);
    }

    @Override
    public void release() {
    }
}
