package com.kwad.sdk.core.network;

/** Hears one request's course: its start, then an error or its parsed result. */
public abstract class RequestCallback<R extends NetworkRequest, T extends BaseResultData> {
    public void onStartRequest(R request) {
    }

    public void onError(R request, int code, String msg) {
    }

    public void onSuccess(R request, T result) {
    }
}
