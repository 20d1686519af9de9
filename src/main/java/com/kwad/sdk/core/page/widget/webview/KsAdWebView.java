package com.kwad.sdk.core.page.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The SDK's web view for ad web cards, telling a listener how its page loads. */
public class KsAdWebView extends WebView {

    /** How the page loads. */
    public interface PageLoadListener {
        void onReceivedError(int errorCode, String description, String failingUrl);

        void onPageFinished();

        void onPageStarted();
    }

    public KsAdWebView(Context context) {
        super(context);
    }

    public KsAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHttpErrorListener(final PageLoadListener listener) {
        setWebViewClient(listener == null ? null : new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onReceivedError(errorCode, description, failingUrl);
            }
        });
    }

    /** Stops the page and drops its listener; the view may load again later. */
    public void release() {
        stopLoading();
        setWebViewClient(null);
    }
}
