package com.kwad.sdk.core.page.widget.webview;

import android.content.Context;
import android.webkit.WebView;

/** The SDK's web view for ad web cards. */
public class KSApiWebView extends WebView {
    public KSApiWebView(Context context) {
        super(context);
    }
}
