package com.meizu.cloud.pushsdk.network.http;

import com.meizu.cloud.pushsdk.network.error.PushError;

/**
 * The answer to a push API request: the body on success, else the error.
 */
public class PushResponse<T> {
    private final T result;
    private final PushError error;

    public PushResponse(T result, PushError error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public PushError getError() {
        return error;
    }
}
