package com.kwad.sdk.core.webview.handler;

import com.kwad.sdk.core.JsonSerializable;

/** The answer of a bridge call, back to the page. */
public interface JsCallback {
    void onError(int errorCode, String errorMsg);

    void onSuccess(JsonSerializable data);
}
