package com.kwad.sdk.core.page.recycle;

import android.content.Context;
import android.util.AttributeSet;

import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.response.model.AdTemplate;

/** The ad's landing page in a scrolling page, nested in the page's own scrolling. */
public class NestedScrollWebView extends KsAdWebView {
    private AdTemplate adTemplate;

    public NestedScrollWebView(Context context) {
        super(context);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTemplateData(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }

    /** Shows the page from its top. */
    public void prepare() {
        scrollTo(0, 0);
    }
}
