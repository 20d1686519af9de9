package zalverio.library.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets up the library's web views for ad pages and releases them.
 */
public class WebViewHelper {

    public static void initWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /** The page's loading and links go to the provider, its progress, title and video to the handler, its downloads to the screen. */
    public static void attach(WebView webView, DetailDataProvider provider, ActivityHandler handler, Activity activity) {
        if (webView == null) {
            return;
        }
        initWebView(webView);
        webView.setWebViewClient(provider);
        webView.setWebChromeClient(handler);
        if (activity instanceof DownloadListener) {
            webView.setDownloadListener((DownloadListener) activity);
        }
    }

    public static void releaseWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }
}
