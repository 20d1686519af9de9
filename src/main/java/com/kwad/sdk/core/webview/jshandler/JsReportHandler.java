package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.response.model.JsonModelBase;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.handler.JsCallback;
import com.kwad.sdk.core.webview.handler.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

/** A click the page reports, with the page's position of it: the ad's click goes to the listener's report. */
public class JsReportHandler implements JsHandler {
    /** A model that JsHandlerIntParamsParser reads and writes. */
    public static class JsHandlerIntParams extends JsonModelBase {
        public int value;
    }

    public interface ReportListener {
        void onReport(int position);
    }

    private final JsBridgeContext context;
    private final AdDownloadHelper downloadHelper;
    private final ReportListener listener;

    public JsReportHandler(JsBridgeContext context, AdDownloadHelper downloadHelper, ReportListener listener) {
        this.context = context;
        this.downloadHelper = downloadHelper;
        this.listener = listener;
    }

    @Override
    public String getHandlerName() {
        return "clickAction";
    }

    @Override
    public void handle(String params, JsCallback callback) {
        JsHandlerIntParams intParams = new JsHandlerIntParams();
        try {
            intParams.parseJson(new JSONObject(params));
        } catch (JSONException e) {
            callback.onError(-1, "bad params: " + params);
            return;
        }
        AdDownloadHelper.handleAdClick(context.webView.getContext(), context.adTemplate, null, downloadHelper, false);
        if (listener != null) {
            listener.onReport(intParams.value);
        }
        callback.onSuccess(null);
    }

    @Override
    public void release() {
    }
}
