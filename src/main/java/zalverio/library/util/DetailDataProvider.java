package zalverio.library.util;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import zalverio.library.sdk.AdActionManager;

/**
 * The loading of an ad's landing page: the loading view while a page loads, and the links of other
 * schemes than the web's, opened as the ad's deep link (once in five seconds), after which the ad's
 * trackers are reported.
 */
public class DetailDataProvider extends WebViewClient {

    private View loadingView;
    private final String adKey;

    public DetailDataProvider(View loadingView, String adKey) {
        this.loadingView = loadingView;
        this.adKey = adKey;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        AdActionManager actions = AdActionManager.getInstance();
        if (actions.tryAcquire() && actions.openDeeplink(view.getContext(), url, adKey)) {
            actions.scheduleReport(adKey);
        }
        return true;
    }

    public void release() {
        loadingView = null;
    }
}
