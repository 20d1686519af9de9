package com.kwad.sdk.core.webview;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;

/** What a web card's JS handlers work on: its ad, its web view and the views it sits in. */
public class JsBridgeContext {
    public AdTemplate adTemplate;
    public int position;
    public int scene;
    /** 1: the page shows in portrait. */
    public int screenOrientation;
    public AdBaseFrameLayout rootContainer;
    public ViewGroup containerView;
    public WebView webView;
}
