package com.kwad.sdk.utils;

import android.webkit.WebView;

import org.json.JSONObject;

/** Calls into the SDK's web pages. */
public class WebViewUtils2 {

    /** Calls the page's function name with msg as its one string argument, on the main thread. */
    public static void evaluateJavascript(final WebView webView, String name, String msg) {
        final String script = "javascript:" + name + "(" + JSONObject.quote(msg) + ")";
        webView.post(() -> webView.evaluateJavascript(script, null));
    }
}
