package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.handler.JsCallback;
import com.kwad.sdk.core.webview.handler.JsHandler;

/** A click on the ad in the page: the ad's app downloads (when the card has a download helper). */
public class JsAdClickHandler implements JsHandler {
    private final JsBridgeContext context;
    private final AdDownloadHelper downloadHelper;

    public JsAdClickHandler(JsBridgeContext context, AdDownloadHelper downloadHelper) {
        this.context = context;
        this.downloadHelper = downloadHelper;
    }

    @Override
    public String getHandlerName() {
        return "adClick";
    }

    @Override
    public void handle(String params, JsCallback callback) {
        AdDownloadHelper.handleAdClick(context.webView.getContext(), context.adTemplate, null, downloadHelper, false);
        callback.onSuccess(null);
    }

    @Override
    public void release() {
    }
}
