package com.evromex.http.listener;

import java.util.List;
import java.util.Map;

/**
 * The answer to one request of {@link com.evromex.http.client.AsyncHttpClient}, on its worker thread.
 */
public interface HttpListener {

    void onRequestSuccess(String response, Map<String, List<String>> headers);

    void onRequestFailed(int statusCode, String errorMessage);
}
