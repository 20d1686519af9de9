package com.kwad.sdk.core.page.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

/** The SDK's web view for ad web cards; it destroys itself when taken off the window, unless told not to. */
public class KSApiWebView extends WebView {
    private boolean enableDestroy = true;

    public KSApiWebView(Context context) {
        super(context);
    }

    public KSApiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableDestroy(boolean enableDestroy) {
        this.enableDestroy = enableDestroy;
    }

    /** Takes the web view out of its parent and frees it. */
    public void destroyWebView() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (enableDestroy) {
            destroy();
        }
    }
}
