package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.response.model.JsonModelBase;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.handler.JsCallback;
import com.kwad.sdk.core.webview.handler.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's download button: its host hears the action, and the ad's app downloads when the
 * action is enabled and the card has a download helper.
 */
public class DownloadJsHandler implements JsHandler {
    private final JsBridgeContext context;
    private final AdDownloadHelper downloadHelper;
    private ActionListener listener;

    /** A model that JsResultParser reads and writes. */
    public static class ActionParams extends JsonModelBase {
        public boolean enabled;
    }

    /** Told the page's download action. */
    public interface ActionListener {
        void onAction(ActionParams actionParams);
    }

    public DownloadJsHandler(JsBridgeContext context, AdDownloadHelper downloadHelper, ActionListener listener) {
        this.context = context;
        this.downloadHelper = downloadHelper;
        this.listener = listener;
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public String getHandlerName() {
        return "download";
    }

    @Override
    public void handle(String params, JsCallback callback) {
        ActionParams actionParams = new ActionParams();
        try {
            actionParams.parseJson(new JSONObject(params));
        } catch (JSONException e) {
            callback.onError(-1, "bad params: " + params);
            return;
        }
        if (listener != null) {
            listener.onAction(actionParams);
        }
        if (actionParams.enabled && downloadHelper != null) {
            downloadHelper.startDownload();
        }
        callback.onSuccess(null);
    }

    @Override
    public void release() {
    }
}
