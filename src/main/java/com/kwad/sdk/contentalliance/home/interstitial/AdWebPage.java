/*
 * Hosts an ad web page inside a FrameLayout and connects its script to native code through a
 * JsBridge. bind must run first: it stores the views, template, download helper and listeners,
 * creates the HomeAdAnimator, hides the container and builds the JsBridgeContext that the handlers
 * share. start then replaces any earlier bridge, registers the handlers, exposes the bridge to the
 * WebView and loads pageUrl. The page reports its state through the page index handler into
 * pageState, which handleBackPress and isPageShown read. showPage and hidePage animate the WebView
 * and switch the container's visibility, and release tears the bridge down on its first call only.
 */
package com.kwad.sdk.contentalliance.home.interstitial;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.AdLogReporter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.handler.JsBridge;
import com.kwad.sdk.core.webview.jshandler.AnimationStateHandler;
import com.kwad.sdk.core.webview.jshandler.ClosePageJsHandler;
import com.kwad.sdk.core.webview.jshandler.ContextJsHandler;
import com.kwad.sdk.core.webview.jshandler.DownloadJsHandler;
import com.kwad.sdk.core.webview.jshandler.CardLayoutJsHandler;
import com.kwad.sdk.core.webview.jshandler.InitJsHandler;
import com.kwad.sdk.core.webview.jshandler.JsAdClickHandler;
import com.kwad.sdk.core.webview.jshandler.JsAppInfoHandler;
import com.kwad.sdk.core.webview.jshandler.JsCallbackHandler;
import com.kwad.sdk.core.webview.jshandler.JsCloseHandler;
import com.kwad.sdk.core.webview.jshandler.JsPageIndexHandler;
import com.kwad.sdk.utils.WebViewUtils;

public class AdWebPage {
    /**
     * Table read by decode; each string is a slice [start, end) of these entries, each XORed with
     * a key.
     */
    private static short[] encodedStrings = {9094, 9108, 9116, 9145, 9088, 9098, 9144, 9151, 9118, 9148, 9135, 9145,
            3613, 3594, 3592, 3590, 3612, 3611, 3594, 3613, 3640, 3594, 3597, 3628, 3598, 3613, 3595, 3623, 3598, 3585,
            3595, 3587, 3594, 3613, 7361, 7421, 7403, 7395, 7371, 7406, 1959, 1978, 1982, 1974, 1980, 1958, 1959, 1177,
            1220, 1172, 1155, 1155, 1182, 1155, 304, 299, 311, 314, 301, 300, 2638, 2645, 2642, 2634, 2589, 2634, 2648,
            2655, 2686, 2652, 2639, 2649, 2589, 2651, 2652, 2644, 2641, 2577, 2589, 2639, 2648, 2652, 2638, 2642, 2643,
            2567, 2589, 5365, 5351, 5359, 5322, 5363, 5369, 5323, 5324, 5357, 5327, 5340, 5322};

    // 解码内置的加密字符串
    private static String decode(int start, int end, int key) {
        // Each output char is encodedStrings[start + i] XOR key, cut to 16 bits; end below start
        // or a slice past the table end throws.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Receives card layout results from CardLayoutJsHandler and moves the WebView vertically to
     * match.
     */
    private CardLayoutJsHandler.LayoutListener translationListener =
            new CardLayoutJsHandler.LayoutListener() {
                // This instance table shadows the outer static one, so the decode below reads only
                // these entries.
                private short[] encodedStrings = {6392, 6393, 6358, 6387, 6353, 6373, 6390, 6394, 6386, 6337,
                        6390, 6395, 6398, 6387, 6314, 6410, 6424, 6416, 6453, 6412, 6406, 6452, 6451, 6418, 6448, 6435,
                        6453};

                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (encodedStrings[start + index] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public void onCardLayout(CardLayoutJsHandler.CardLayout result) {
                    // Logs the received layout before applying it.
                    KsLogger.debug(decode(15, 27, 6481), decode(0, 15, 6295) + result);
                    if (webView != null) {
                        // The vertical shift is the sum of the card's top and bottom offsets, as
                        // in the download dialog's card. webView stays null until bind runs.
                        webView.setTranslationY(result.topOffset + result.bottomOffset);
                    }
                }
            };


    /**
     * 广告下载监听
     */
    private DownloadJsHandler.ActionListener eventListener =
            new DownloadJsHandler.ActionListener() {
                // Download actions from the page are only logged here; this listener starts no
                // download itself.
                private short[] encodedStrings = {8540, 8526, 8518, 8547, 8538, 8528, 8546, 8549, 8516, 8550,
                        8565, 8547, 7463, 7462, 7433, 7468, 7435, 7460, 7457, 7467, 7459, 7469, 7468};

                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (encodedStrings[start + index] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public void onAction(DownloadJsHandler.ActionParams params) {
                    KsLogger.debug(decode(0, 12, 8455), decode(12, 23, 7496));
                }
            };


    private FrameLayout container;
    /**
     * Set by bind; start, resetViews and the animators dereference it, so bind must come first.
     */
    private WebView webView;
    private AdTemplate adTemplate;
    private String pageUrl;
    private JsBridge jsBridge;
    private AdDownloadHelper downloadInfo;

    /**
     * Told onPageShow when the show animation starts and onPageDestroy when the hide animation
     * ends.
     */
    private PageListener pageListener;
    /**
     * Receives every state index the page sends, right after pageState is updated.
     */
    private PageStateListener pageCallback;
    /**
     * Recreated by every bindJsHandlers, so showPage notifies the handler of the current bridge.
     */
    private AnimationStateHandler lifecycleHandler;
    /**
     * One context shared by the download, context, app info, close, layout, click and close-page
     * handlers; built in bind.
     */
    private JsBridgeContext jsContext;

    /**
     * 页面状态(页面显示：1，初始状态：-1)
     */
    private int pageState = -1;
    /**
     * Once true, later release calls return at once; nothing here sets it back to false.
     */
    private volatile boolean released = false;
    /**
     * Created in bind; while null, showPage and hidePage do nothing.
     */
    private HomeAdAnimator pageAnimator;

    /**
     * Needs jsContext and downloadInfo from bind; the download and click handlers share the same
     * downloadInfo.
     */
    private void bindJsHandlers(JsBridge jsBridge) {
        KsLogger.debug(decode(0, 12, 9181), decode(12, 34, 3695));
        jsBridge.registerHandler(new InitJsHandler());
        jsBridge.registerHandler(new DownloadJsHandler(jsContext, downloadInfo, eventListener));
        jsBridge.registerHandler(new ContextJsHandler(jsContext));
        jsBridge.registerHandler(new JsAppInfoHandler(jsContext));
        jsBridge.registerHandler(new ClosePageJsHandler(jsContext));
        jsBridge.registerHandler(new CardLayoutJsHandler(jsContext, translationListener));
        jsBridge.registerHandler(new JsPageIndexHandler(pageIndexListener));
        // Kept in a field so showPage can signal the show start to the page.
        lifecycleHandler = new AnimationStateHandler();
        jsBridge.registerHandler(lifecycleHandler);
        jsBridge.registerHandler(new JsAdClickHandler(jsContext, downloadInfo));
        jsBridge.registerHandler(new JsCallbackHandler(pageLoadListener));
        jsBridge.registerHandler(new JsCloseHandler(jsContext));
    }

    /**
     * Starts the page hidden with a transparent WebView; container and webView must be non-null.
     */
    private void resetViews() {
        // 隐藏容器
        container.setVisibility(View.GONE);
        // 重置webView背景色
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The position is fixed at 0, and the context refers to the same container and WebView that
     * this class animates.
     */
    private void initJsContext() {
        jsContext = new JsBridgeContext();
        jsContext.adTemplate = adTemplate;
        jsContext.position = 0;
        jsContext.containerView = container;
        jsContext.webView = webView;
    }

    /**
     * The old bridge is released before the new one is made, so two bridges never serve the same
     * WebView at once.
     */
    private void loadWebPage() {
        // 释放上一个桥
        releaseJsBridge();

        // WebView settings are applied before the bridge is created and exposed.
        WebViewUtils.setupWebView(webView);

        // 重新创建JsBridge
        jsBridge = new JsBridge(webView);
        // Handlers are registered before the bridge is exposed to script, so the page never sees a
        // bridge without handlers.
        bindJsHandlers(jsBridge);

        // 绑定代理对象
        webView.addJavascriptInterface(jsBridge, decode(34, 40, 7306));
    }

    /**
     * Clearing the field makes a second call a no-op.
     */
    private void releaseJsBridge() {
        // 释放上一个桥
        if (jsBridge != null) {
            jsBridge.release();
            jsBridge = null;
        }
    }

    // 记录页面状态
    private void reportPageState() {
        // Builds a label for the current state: one for -1, one for 1 and a third for any other
        // value. It then logs a warning and reports the page as unavailable for adTemplate.
        StringBuilder result = new StringBuilder();
        switch (pageState) {
            case -1: {
                result.append(decode(40, 47, 2003));
                break;
            }
            case 1: {
                result.append(decode(54, 60, 351));
                break;
            }
            default: {
                result.append(decode(47, 54, 1265));
            }
        }
        KsLogger.warn(decode(87, 99, 5294), decode(60, 87, 2621) + result);
        AdLogReporter.reportWebPageUnavailable(adTemplate);
    }

    /**
     * The container becomes visible in the animator's start callback, and pageListener and
     * lifecycleHandler are notified there too.
     */
    private void showPage() {
        if (pageAnimator != null) {
            pageAnimator.show(webView, new HomeAdAnimator.AnimationCallback() {
                @Override
                public void onStart() {
                    // 打开容器
                    container.setVisibility(View.VISIBLE);
                    if (pageListener != null) {
                        pageListener.onPageShow();
                    }
                    if (lifecycleHandler != null) {
                        lifecycleHandler.notifyShowStart();
                    }
                }

                @Override
                public void onEnd() {
                }
            });
        }
    }

    /**
     * The container is hidden and onPageDestroy sent only in the end callback, so the page stays
     * visible while it animates out.
     */
    private void hidePage() {
        if (pageAnimator != null) {
            pageAnimator.hide(webView, new HomeAdAnimator.AnimationCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd() {
                    // 关闭容器
                    container.setVisibility(View.GONE);
                    if (pageListener != null) {
                        pageListener.onPageDestroy();
                    }
                }
            });
        }
    }

    // 启动广告页
    public void start() {
        // 加载页面
        loadWebPage();
        // 重置开关
        pageState = -1;
        // 加载网页
        webView.loadUrl(pageUrl);
    }

    // 初始化资源
    public void bind(FrameLayout container,
              WebView webView,
              String pageUrl,
              AdTemplate template,
              AdDownloadHelper helper,
              PageListener pageListener,
              PageStateListener pageCallback) {
        // 存储参数
        this.container = container;
        // bind must precede start, which uses webView and pageUrl; the JsBridgeContext built below
        // is needed by the handlers that start registers.
        this.webView = webView;
        this.adTemplate = template;
        this.downloadInfo = helper;
        this.pageUrl = pageUrl;
        this.pageListener = pageListener;
        this.pageCallback = pageCallback;

        // 初始化执行器
        pageAnimator = new HomeAdAnimator();
        // 重置状态
        resetViews();
        // 初始化上下文
        initJsContext();
    }

    /**
     * With pageState 1 the page is shown and the press is consumed (true). In any other state, for
     * example -1 before the page reports, the state is reported and false lets the caller handle
     * back.
     */
    public boolean handleBackPress() {
        if (pageState == 1) {
            showPage();
            return true;
        }
        // 记录状态
        reportPageState();
        return false;
    }

    /**
     * Animates the page out; pageListener gets onPageDestroy once the hide animation ends.
     */
    public void pausePage() {
        hidePage();
    }

    /**
     * True only for state 1; -1 and any other index the page sends count as not shown.
     */
    public boolean isPageShown() {
        return pageState != 1 ? false : true;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Guards against a repeated release.
        if (released) return;
        released = true;

        // 重置页面状态
        pageState = -1;
        // 释放Js桥
        releaseJsBridge();

        // 关闭容器
        container.setVisibility(View.GONE);

        // 停止全部动画
        if (pageAnimator != null) {
            // Stops any running show or hide so its callbacks don't act after release.
            pageAnimator.cancel();
        }
    }


    // 存储加载状态
    private JsPageIndexHandler.JsPageListener pageIndexListener = new JsPageIndexHandler.JsPageListener() {
        // Stores whatever index the page sends, so values other than -1 and 1 are possible and
        // fall into reportPageState's default label.
        @Override
        public void onPageStatus(int index) {
            // 更新页面标识
            pageState = index;

            // 通知更新
            if (pageCallback != null) {
                pageCallback.onStateChanged(index);
            }
        }
    };

    // 收到异常回调时隐藏页面
    private JsCallbackHandler.ErrorListener pageLoadListener = new JsCallbackHandler.ErrorListener() {
        // Own table for this listener's decode, shadowing the outer one.
        private short[] encodedStrings = {9764, 9782, 9790, 9755, 9762, 9768, 9754, 9757, 9788, 9758, 9741,
                9755, 6981, 6988, 6979, 6985, 6977, 6984, 7034, 6984, 6991, 7022, 6988, 7007, 6985, 7013, 6980, 6985,
                6984};

        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encodedStrings[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onPageClose() {
            // A close from the page takes the animated hide path, the same as pausePage.
            KsLogger.debug(decode(0, 12, 9855), decode(12, 29, 6957));
            hidePage();
        }
    };
}
