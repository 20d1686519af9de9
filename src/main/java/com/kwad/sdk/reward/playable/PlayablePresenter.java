/*
 * Runs a playable ad page in a plain WebView for a rewarded ad. onCreate finds the view and
 * creates a status listener that lives across binds. onBind configures the settings, builds a JS
 * bridge with report, page-index, close and animation handlers, and loads the playable URL. The
 * page stays hidden until it reports status 1, which reveals it and sends a playable-shown report;
 * reward lifecycle changes then show or hide it by the last status seen.
 */
package com.kwad.sdk.reward.playable;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.kwad.sdk.R;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.AdLogReporter;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.handler.JsBridge;
import com.kwad.sdk.core.webview.jshandler.AnimationStateHandler;
import com.kwad.sdk.core.webview.jshandler.JsCloseHandler;
import com.kwad.sdk.core.webview.jshandler.JsPageIndexHandler;
import com.kwad.sdk.core.webview.jshandler.JsReportHandler;
import com.kwad.sdk.reward.RewardBasePresenter;
import com.kwad.sdk.reward.listener.RewardLifecycleListener;
import com.kwad.sdk.utils.ClickUtils;

import java.lang.ref.WeakReference;

public class PlayablePresenter extends RewardBasePresenter {

  /**
   * XOR-masked characters for the static decode: three interface names removed on older platforms,
   * a log tag and prefix, and the bridge's name.
   */
  private static short[] ENCODED_STRINGS = {7480, 7470, 7466, 7481, 7464, 7459, 7433, 7460, 7475, 7425, 7466, 7485, 7466, 7433,
          7481, 7458, 7471, 7468, 7470, 7444, 3548, 3550, 3550, 3544, 3534, 3534, 3540, 3551, 3540, 3537, 3540, 3529,
          3524, 4845, 4847, 4847, 4841, 4863, 4863, 4837, 4846, 4837, 4832, 4837, 4856, 4853, 4824, 4862, 4845, 4858,
          4841, 4862, 4863, 4845, 4832, 7057, 7094, 7055, 7093, 7058, 7048, 7065, 7054, 7066, 7069, 7071, 7065, 7132,
          7061, 7055, 7132, 7110, 7132, 4877, 4922, 4904, 4926, 4909, 4923, 4879, 4915, 4926, 4902, 4926, 4925, 4915,
          4922, 4879, 4909, 4922, 4908, 4922, 4913, 4907, 4922, 4909, 3082, 3126, 3104, 3112, 3072, 3109};

  /**
   * Found in onCreate and kept INVISIBLE until the page reports it is ready.
   */
  private WebView webView;
  private JsBridgeContext jsContext;
  private JsBridge jsBridge;
  /**
   * Replaced with a new instance each time registerJsHandlers runs.
   */
  private PlayablePresenter.ReportListenerImpl reportListener;
  private AnimationStateHandler stateHandler;
  /**
   * Created once in onCreate, so the last reported status survives unbind and rebind.
   */
  private StatusListenerImpl statusListener;

  /**
   * Re-applies visibility on each lifecycle change: the page is shown only if it has reported
   * status 1, and hidden otherwise, including when the listener has not been built.
   */
  private RewardLifecycleListener pageVisibilityListener = new RewardLifecycleListener() {
    @Override
    public void onStateChanged() {
      boolean show = (statusListener == null) ? false : statusListener.isPageReady();
      if (show) {
        showWebView();
      } else {
        hideWebView();
      }
    }
  };

  // Decodes a string stored as XOR-masked chars
  private static String decode(int start, int end, int key) {
    // The result has end - start characters; a range outside the table throws.
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
    }
    return new String(chars);
  }

  /**
   * Returns null for a null view; otherwise returns its settings with JavaScript on, password
   * saving and all file access off, mixed content in compatibility mode from API 21, and view
   * state saving disabled.
   */
  private static WebSettings configureWebSettings(WebView webView) {
    if (webView == null) {
      return null;
    }
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setSavePassword(false);
    settings.setAllowFileAccessFromFileURLs(false);
    settings.setAllowUniversalAccessFromFileURLs(false);
    settings.setAllowFileAccess(false);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    // Below API 19, three named interfaces are removed from the view; their names come from the
    // first 55 table entries.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      webView.removeJavascriptInterface(decode(0, 20, 7499));
      webView.removeJavascriptInterface(decode(20, 33, 3517));
      webView.removeJavascriptInterface(decode(33, 55, 4748));
    }
    webView.setSaveEnabled(false);
    return settings;
  }

  @Override
  protected void onBind() {
    super.onBind();
    rewardContext.addLifecycleListener(pageVisibilityListener);

    initJsContext();
    WebSettings settings = configureWebSettings(webView);
    // The cache is not used, so loads go to the network; playback without a user gesture is
    // allowed only from API 17 and when the SDK config enables it.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
            SdkConfigManager.isAutoPlayEnabled()) {
      settings.setMediaPlaybackRequiresUserGesture(false);
    }
    loadPlayableUrl();
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    webView = (WebView) findViewById(R.id.ksad_playable_webview);
    webView.setVisibility(View.INVISIBLE);
    // Only logs load progress; its own table and decode shadow the outer ones.
    webView.setWebChromeClient(new WebChromeClient() {
      private short[] ENCODED_STRINGS = {16121, 16114, 16096, 16071, 16101, 16120, 16112, 16101, 16114, 16100, 16100,
              16045, 16055, 2296, 2255, 2269, 2251, 2264, 2254, 2298, 2246, 2251, 2259, 2251, 2248, 2246, 2255,
              2298, 2264, 2255, 2265, 2255, 2244, 2270, 2255, 2264};

      private String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
          chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
        }
        return new String(chars);
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        KsLogger.debug(decode(13, 36, 2218), decode(0, 13, 16023) + newProgress);
      }
    });

    // Holds the presenter weakly, so the page-index handler that keeps this listener does not by
    // itself keep the presenter reachable.
    statusListener = new StatusListenerImpl(this);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    // The stored page status is not reset here, so after a rebind a lifecycle change may show the
    // page before the new load reports.
    releaseJsBridge();
    hideWebView();
    rewardContext.removeLifecycleListener(pageVisibilityListener);
  }

  /**
   * Each call creates a fresh ReportListenerImpl and AnimationStateHandler and stores them in the
   * fields, so the show and hide notifications target the handler on the current bridge.
   */
  private void registerJsHandlers(JsBridge jsBridge) {
    jsBridge.registerHandler(
            new JsReportHandler(
                    jsContext,
                    rewardContext.downloadHelper,
                    reportListener = new ReportListenerImpl(
                            rewardContext.adTemplate
                    )));
    jsBridge.registerHandler(new JsPageIndexHandler(statusListener));
    jsBridge.registerHandler(new JsCloseHandler(jsContext));
    jsBridge.registerHandler(stateHandler = new AnimationStateHandler());
  }

  /**
   * The null checks let StatusListenerImpl call this before any animation handler exists; the view
   * is shown between show-start and show-end notifications.
   */
  private void showWebView() {
    if (webView == null) {
      return;
    }
    if (stateHandler != null) {
      stateHandler.notifyShowStart();
    }
    webView.setVisibility(View.VISIBLE);
    if (stateHandler != null) {
      stateHandler.notifyShowEnd();
    }
  }

  private void hideWebView() {
    if (stateHandler != null) {
      stateHandler.notifyHideStart();
    }
    webView.setVisibility(View.GONE);
    if (stateHandler != null) {
      stateHandler.notifyHideEnd();
    }
  }

  /**
   * Null-safe accessor for StatusListenerImpl, which may call it when rewardContext is not set.
   */
  private AdTemplate getAdTemplate() {
    return rewardContext != null ? rewardContext.adTemplate : null;
  }

  private void initJsBridge() {
    releaseJsBridge();
    jsBridge = new JsBridge(webView);
    // Logs the new bridge instance under a decoded tag and prefix.
    KsLogger.debug(decode(73, 96, 4959), decode(55, 73, 7164) + jsBridge);
    registerJsHandlers(jsBridge);
    webView.addJavascriptInterface(jsBridge, decode(96, 102, 3137));
  }

  private void initJsContext() {
    jsContext = new JsBridgeContext();
    jsContext.adTemplate = rewardContext.adTemplate;
    // The orientation is fixed at 0 here rather than taken from the reward context.
    jsContext.screenOrientation = 0;
    jsContext.rootContainer = rewardContext.rootContainer;
    jsContext.webView = webView;
  }

  private void releaseJsBridge() {
    if (jsBridge != null) {
      jsBridge.release();
      jsBridge = null;
    }
  }

  /**
   * Records the last page status and reacts to status 1 by showing the page and sending a
   * playable-shown report.
   */
  static class StatusListenerImpl implements JsPageIndexHandler.JsPageListener {
    private static short[] ENCODED_STRINGS = {1262, 1259, 1279, 1274, 1263, 1278, 1227, 1274, 1276, 1278, 1224, 1263, 1274, 1263,
            1262, 1256, 1211, 1270, 1227, 1274, 1276, 1278, 1224, 1263, 1274, 1263, 1278, 1185, 1211, 779, 828, 814,
            824, 811, 829, 777, 821, 824, 800, 824, 827, 821, 828, 777, 811, 828, 810, 828, 823, 813, 828, 811};
    private WeakReference<PlayablePresenter> presenterRef;
    /**
     * Stays -1 until the page reports, so isPageReady is false before the first message.
     */
    private int status = -1;

    private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
        chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
      }
      return new String(chars);
    }

    public StatusListenerImpl(PlayablePresenter presenter) {
      presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onPageStatus(int status) {
      this.status = status;
      KsLogger.info(decode(29, 52, 857), decode(0, 29, 1179) + status);

      // If the presenter has been collected, the status is still stored but nothing is shown. The
      // shown report needs both a live presenter and a non-null template, and is sent on every
      // status 1 message.
      if (presenterRef != null) {
        PlayablePresenter presenter = presenterRef.get();
        AdTemplate template = presenter != null ? presenter.getAdTemplate() : null;
        if (status == 1 && presenter != null) {
          presenter.showWebView();
        }
        if (status == 1 && template != null) {
          AdLogReporter.reportPlayableShown(template);
        }
      }
    }

    public boolean isPageReady() {
      return status == 1;
    }
  }

  /**
   * Forwards page-side click reports with the given position and no click coordinates.
   */
  static class ReportListenerImpl implements JsReportHandler.ReportListener {
    private AdTemplate adTemplate;

    public ReportListenerImpl(AdTemplate adTemplate) {
      this.adTemplate = adTemplate;
    }

    @Override
    public void onReport(int position) {
      AdLogReporter.reportClick(adTemplate, position, (ClickUtils.ClickInfo) null);
    }
  }

  /**
   * Builds a fresh bridge, then loads the first ad info's playable URL; the load report is sent
   * even when the URL is empty and nothing is loaded.
   */
  public void loadPlayableUrl() {
    initJsBridge();
    AdTemplate template = rewardContext.adTemplate;
    String url = AdInfoHelper.getPlayableUrl(AdTemplateUtils.getFirstAdInfo(template));
    if (!TextUtils.isEmpty(url)) {
      webView.loadUrl(url);
    }
    AdLogReporter.reportPlayableLoad(template);
  }
}
