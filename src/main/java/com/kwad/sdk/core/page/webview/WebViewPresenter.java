/*
 * Shows an ad's H5 page in a nested-scroll WebView. onBind takes the AdTemplate from the caller
 * context, finds the view, builds a JsBridgeContext, creates a JsBridge with its handlers, exposes
 * that bridge to page JavaScript and then loads the ad's URL. onUnbind releases the bridge first
 * and the view after it. initContext has to run before setupWebView, because the handlers are
 * built from jsContext.
 */
package com.kwad.sdk.core.page.webview;

import com.kwad.sdk.R;
import com.kwad.sdk.core.page.recycle.NestedScrollWebView;
import com.kwad.sdk.core.page.recycle.RecyclePageParams;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.handler.JsBridge;
import com.kwad.sdk.core.webview.jshandler.ContextJsHandler;
import com.kwad.sdk.core.webview.jshandler.InitJsHandler;
import com.kwad.sdk.core.webview.jshandler.JsAppInfoHandler;
import com.kwad.sdk.core.webview.jshandler.JsCloseHandler;
import com.kwad.sdk.core.webview.jshandler.JsPageIndexHandler;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.utils.WebViewUtils;

public class WebViewPresenter extends Presenter {
    /**
     * These six entries decode to the name under which the bridge is exposed to page JavaScript.
     */
    private static short[] encodedStrings = {4278, 4234, 4252, 4244, 4284, 4249};

    private NestedScrollWebView webView;
    private JsBridgeContext jsContext;
    private JsBridge jsBridge;
    private AdTemplate adTemplate;

    /**
     * Page index reports from the page are received here but not acted on.
     */
    private JsPageIndexHandler.JsPageListener pageListener = new JsPageIndexHandler.JsPageListener() {
        @Override
        public void onPageStatus(int index) {
        }
    };

    // XOR-decodes the characters in [start, end) of encodedStrings with the given key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Three of the handlers share jsContext, so it must already be set.
     */
    private void registerHandlers(JsBridge jsBridge) {
        jsBridge.registerHandler(new InitJsHandler());
        jsBridge.registerHandler(new ContextJsHandler(jsContext));
        jsBridge.registerHandler(new JsAppInfoHandler(jsContext));
        jsBridge.registerHandler(new JsPageIndexHandler(pageListener));
        jsBridge.registerHandler(new JsCloseHandler(jsContext));
    }

    private void setupWebView() {
        // Releases any earlier bridge, so a second setup does not leave the old one in place.
        releaseWebView();
        WebViewUtils.setupWebView(webView);
        jsBridge = new JsBridge(webView);
        registerHandlers(jsBridge);
        // An injected object becomes visible on the next page load, so it must be added before
        // loadUrl.
        webView.addJavascriptInterface(jsBridge, decode(0, 6, 4349));
    }

    private void releaseWebView() {
        // The null check lets release run more than once without error.
        if (jsBridge != null) {
            jsBridge.release();
            jsBridge = null;
        }
    }

    private void initContext() {
        jsContext = new JsBridgeContext();
        jsContext.adTemplate = adTemplate;
        jsContext.scene = 0;
        jsContext.webView = webView;
    }

    @Override
    protected void onBind() {
        super.onBind();
        // 数据数据初始化
        final RecyclePageParams recyclePageParams = (RecyclePageParams) getCallerContext();
        adTemplate = recyclePageParams.adTemplate;
        // 页面控件初始化
        webView = (NestedScrollWebView) getRootView().findViewById(R.id.ksad_video_webView);
        // Gives the view its template before the page is loaded.
        webView.setTemplateData(adTemplate);

        webView.setNestedScrollingEnabled(true);

        initContext();
        setupWebView();

        // Loads the H5 address of the template's first ad info.
        webView.loadUrl(AdInfoHelper.getH5Url(AdTemplateUtils.getFirstAdInfo(adTemplate)));

        webView.prepare();
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // The bridge is released before the view it wraps.
        releaseWebView();
        webView.release();
    }
}
