package com.evromex.http.listener;

import java.util.List;
import java.util.Map;

/**
 * An {@link HttpListener} whose callers override only what they need; the body alone by default.
 */
public class SimpleHttpListener implements HttpListener {

    @Override
    public void onRequestSuccess(String response, Map<String, List<String>> headers) {
        onRequestSuccess(response);
    }

    public void onRequestSuccess(String response) {
    }

    @Override
    public void onRequestFailed(int statusCode, String errorMessage) {
    }
}
