package com.kwad.sdk.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;

/** Prepares the SDK's web views for its H5 pages, calls into the pages and cleans the views after. */
public class WebViewUtils {

    /** Scripts, DOM storage and the page's own zoom on; file access for the H5 templates the SDK caches. */
    public static void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /** Stops the page and leaves the view blank. */
    public static void resetWebView(WebView webView) {
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.clearHistory();
    }

    /** Calls the page's function name with msg as its one string argument, on the main thread. */
    public static void evaluateJavascript(final WebView webView, String name, String msg) {
        final String script = "javascript:" + name + "(" + JSONObject.quote(msg) + ")";
        webView.post(() -> webView.evaluateJavascript(script, null));
    }
}
