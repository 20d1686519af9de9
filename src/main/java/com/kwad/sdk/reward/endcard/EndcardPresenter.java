/*
 * Shows an HTML end card for a rewarded video ad in a KsAdWebView, and falls back to a native
 * action bar when that page cannot be shown. onBind wires a JS bridge, starts loading the end-card
 * URL and registers for video and lifecycle events. onPageStarted arms a timeout on the
 * main-thread handler. The page's status message then either reveals the web view or runs the same
 * fallback as the timeout. The fallback bar appears once both the timeout flag and the video-ended
 * flag are set, whichever event comes second, and lifecycle changes and onUnbind tear the page and
 * bridge down through resetPage.
 */
package com.kwad.sdk.reward.endcard;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.video.SimpleVideoListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.report.AdLogReporter;
import com.kwad.sdk.core.response.helper.AdResponseHelper;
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
import com.kwad.sdk.reward.RewardBasePresenter;
import com.kwad.sdk.reward.listener.RewardLifecycleListener;
import com.kwad.sdk.reward.widget.actionbar.ActionBarLandscapeVertical;
import com.kwad.sdk.reward.widget.actionbar.ActionBarPortraitHorizontal;
import com.kwad.sdk.utils.DelayedRunnable;
import com.kwad.sdk.utils.ScreenUtils;
import com.kwad.sdk.utils.WebViewUtils;

public class EndcardPresenter extends RewardBasePresenter {

  /**
   * XOR-masked characters read by the static decode below; these six entries supply the name under
   * which the JS bridge is exposed to the page.
   */
  private static short[] ENCODED_STRINGS = {6267, 6215, 6225, 6233, 6257, 6228};

  /**
   * Main-looper handler created in onCreate; it carries the load timeout, and each
   * removeCallbacksAndMessages(null) on it cancels any pending timeout.
   */
  private Handler handler;
  private AdTemplate adTemplate;
  private KsAdWebView webView;
  private ActionBarLandscapeVertical landscapeActionBar;
  private ActionBarPortraitHorizontal portraitActionBar;
  private AdDownloadHelper downloadHelper;
  private JsBridgeContext jsContext;
  private JsBridge jsBridge;
  private AnimationStateHandler stateHandler;
  /**
   * Wall-clock time set in loadPage, read only to log how long the page took to report its status.
   */
  private long loadStartTime;

  /**
   * 视频播完标志位
   */
  private boolean videoEnded;

  /**
   * 加载超时标志位
   */
  private boolean timedOut;

  /**
   * Registered as the web view's HTTP error listener in onBind and detached in resetPage.
   */
  private KsAdWebView.PageLoadListener webViewListener = new KsAdWebView.PageLoadListener() {
    @Override
    public void onPageStarted() {
      // Clears any earlier timeout so a restarted load gets a fresh deadline rather than two
      // pending ones.
      handler.removeCallbacksAndMessages(null);
      // The deadline is the template's delay plus 200 ms; e.g. a delay of 3000 gives a timeout
      // 3200 ms after the page starts, unless onPageStatus cancels it first.
      handler.postDelayed(delayedTask, AdResponseHelper.getDelayMillis(adTemplate) + 200L);
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    public void onReceivedError(int errorCode, String errorMessage, String url) {
      // A load error is reported as a non-ready status, which cancels the timeout and runs the
      // fallback at once.
      statusListener.onPageStatus(-1);
    }
  };

  private VideoPlayListener videoListener = new SimpleVideoListener() {
    @Override
    public void onVideoPlayCompleted() {
      super.onVideoPlayCompleted();
      // If the page already timed out, the bar is shown here from the video's own dimensions;
      // otherwise timeoutTask shows it later when it sees videoEnded.
      if (timedOut) {
        webView.setVisibility(View.INVISIBLE);
        updateActionBars(rewardContext.videoPlayer.getVideoWidth(), rewardContext.videoPlayer.getVideoHeight());
      }
      videoEnded = true;
    }
  };

  /**
   * On a reward lifecycle state change the page is torn down and the completion flag cleared; a
   * fallback bar left by an earlier timeout is hidden too.
   */
  private RewardLifecycleListener resumeListener = new RewardLifecycleListener() {
    @Override
    public void onStateChanged() {
      videoEnded = false;
      resetPage();
      if (timedOut) {
        hideActionBars();
      }
    }
  };

  /**
   * Called by DownloadJsHandler when the page triggers a download action; it logs and notifies the
   * host click listener, without the click report that onActionBarClick sends.
   */
  private DownloadJsHandler.ActionListener jsActionListener =
          new DownloadJsHandler.ActionListener() {
            // Shadows the outer table, so this listener's decode reads these entries for its log
            // tag and message.
            private short[] ENCODED_STRINGS = {6945, 6922, 6936, 6972, 6939, 6934, 6915, 6922, 6975, 6941, 6922, 6940, 6922, 6913,
                    6939, 6922, 6941, 8095, 8094, 8113, 8084, 8115, 8092, 8089, 8083, 8091, 8085, 8084};

            // Builds a string from entries [start, end), XORing each with key; the range must lie
            // within the table.
            private String decode(int start, int end, int key) {
              char[] chars = new char[end - start];
              for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
              }
              return new String(chars);
            }

            @Override
            public void onAction(DownloadJsHandler.ActionParams params) {
              KsLogger.debug(decode(0, 17, 7023), decode(17, 28, 8176));
              rewardContext.adInteractionListener.onAdClicked();
            }
          };

  /**
   * Fallback shared by the timer, a non-ready page status and a missing URL: marks the page as
   * failed and hides it.
   */
  private Runnable timeoutTask = new Runnable() {
    @Override
    public void run() {
      timedOut = true;
      webView.setVisibility(View.INVISIBLE);
      // While the video is still playing, showing the bar is left to videoListener.
      if (videoEnded) {
        updateActionBars(rewardContext.videoPlayer.getVideoWidth(), rewardContext.videoPlayer.getVideoHeight());
      }
    }
  };

  /**
   * Wrapper posted by onPageStarted; clearing the handler's callbacks is what cancels it.
   */
  private DelayedRunnable delayedTask = new DelayedRunnable(timeoutTask);

  private CardLayoutJsHandler.LayoutListener dialogListener =
          new CardLayoutJsHandler.LayoutListener() {
            @Override
            public void onCardLayout(CardLayoutJsHandler.CardLayout cardLayout) {
            }
          };

  /**
   * Hides the page when it asks to close, bracketed by hide-start and hide-end notifications on
   * stateHandler.
   */
  private JsCallbackHandler.ErrorListener errorListener = new JsCallbackHandler.ErrorListener() {
    @Override
    public void onPageClose() {
      stateHandler.notifyHideStart();
      webView.setVisibility(View.INVISIBLE);
      stateHandler.notifyHideEnd();
    }
  };

  /**
   * Receives readiness from JsPageIndexHandler and from onReceivedError; status 1 means ready, and
   * any other value is treated as failure.
   */
  private JsPageIndexHandler.JsPageListener statusListener = new JsPageIndexHandler.JsPageListener() {
    private short[] ENCODED_STRINGS = {5006, 5005, 4995, 4998, 5058, 5014, 5003, 5007, 4999, 5080, 2634, 2657, 2675, 2647,
            2672, 2685, 2664, 2657, 2644, 2678, 2657, 2679, 2657, 2666, 2672, 2657, 2678, 30, 5, 2, 26, 77, 26, 8,
            15, 46, 12, 31, 9, 77, 11, 12, 4, 1, 65, 77, 31, 8, 12, 30, 2, 3, 87, 77, 25, 4, 0, 8, 2, 24, 25};

    private String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
        chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
      }
      return new String(chars);
    }

    @Override
    public void onPageStatus(int status) {
      // Elapsed milliseconds since loadPage set loadStartTime, appended to a decoded prefix for
      // the log.
      String timeSpan = decode(0, 10, 5090) +
              (System.currentTimeMillis() - loadStartTime);
      String tag = decode(10, 27, 2564);
      KsLogger.info(tag, timeSpan);
      // Cancelling the pending timeout first keeps a late timer from hiding a page that has just
      // become ready.
      handler.removeCallbacksAndMessages(null);
      // A ready page hides any native bar and completes the show sequence that loadPage began with
      // notifyShowStart.
      if (status == 1) {
        hideActionBars();
        webView.setVisibility(View.VISIBLE);
        stateHandler.notifyShowEnd();
      } else {
        KsLogger.debug(tag, decode(27, 61, 109));
        // Runs the fallback immediately rather than waiting for the timer.
        timeoutTask.run();
      }
    }
  };

  // Decodes a string stored as XOR-masked chars
  private static String decode(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
    }
    return new String(chars);
  }

  /**
   * Order matters: the JS context must hold the web view and template before loadPage builds the
   * bridge, and timedOut is cleared before the load so a new bind starts with no fallback pending.
   */
  @Override
  protected void onBind() {
    super.onBind();
    adTemplate = rewardContext.adTemplate;
    downloadHelper = rewardContext.downloadHelper;
    webView.setHttpErrorListener(webViewListener);
    initJsContext();
    timedOut = false;
    loadPage();
    rewardContext.addLifecycleListener(resumeListener);
    rewardContext.videoPlayer.addVideoPlayListener(videoListener);
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    // A transparent background at zero alpha means the web view itself paints nothing opaque over
    // the views behind it.
    webView = (KsAdWebView) findViewById(R.id.ksad_actionbar_black_style_h5);
    webView.setBackgroundColor(Color.TRANSPARENT);
    webView.getBackground().setAlpha(0);
    landscapeActionBar = (ActionBarLandscapeVertical) findViewById(R.id.ksad_actionbar_landscape_vertical);
    portraitActionBar = (ActionBarPortraitHorizontal) findViewById(R.id.ksad_actionbar_portrait_horizontal);
    stateHandler = new AnimationStateHandler();
    // Bound to the main looper so the timeout's view changes run on the UI thread.
    handler = new Handler(Looper.getMainLooper());
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    rewardContext.removeLifecycleListener(resumeListener);
    rewardContext.videoPlayer.removeVideoPlayListener(videoListener);
    // The same teardown as a lifecycle change, which also cancels any pending timeout.
    resetPage();
  }

  private void showLandscapeActionBar(int width) {
    landscapeActionBar.bindData(adTemplate, downloadHelper, new ActionBarLandscapeVertical.ClickListener() {
      @Override
      public void onClick() {
        onActionBarClick();
      }
    }, width);
    landscapeActionBar.setVisibility(View.VISIBLE);
  }

  /**
   * Sizes the fallback bar from the video's aspect ratio and the screen's short edge. With
   * screenOrientation 1, only a video no wider than tall gets the landscape bar, at width/height ×
   * shortEdge; e.g. 720×1280 on a 1080×1920 screen gives 0.5625 × 1080 = 607. Otherwise, only a
   * video at least as wide as tall gets the portrait bar, at height/width × shortEdge. Other
   * combinations show no bar.
   */
  private void updateActionBars(int width, int height) {
    int w = ScreenUtils.getScreenWidth(getContext());
    int h = ScreenUtils.getScreenHeight(getContext());
    int shortEdgeLength = Math.min(w, h);
    if (rewardContext.screenOrientation == 1) {
      if (width <= height) {
        int actionbarWidth = (int) (width / (height * 1.0f) * shortEdgeLength);
        showLandscapeActionBar(actionbarWidth);
      }
    } else {
      if (width >= height) {
        int actionbarWidth = (int) (height / (width * 1.0f) * shortEdgeLength);
        showPortraitActionBar(actionbarWidth);
      }
    }
  }

  /**
   * Each handler shares this presenter's jsContext; stateHandler is registered as the existing
   * field instance, so the notify calls made elsewhere in this class reach the handler this bridge
   * holds.
   */
  private void registerJsHandlers(JsBridge jsBridge) {
    jsBridge.registerHandler(new InitJsHandler());
    jsBridge.registerHandler(new DownloadJsHandler(jsContext, downloadHelper, jsActionListener));
    jsBridge.registerHandler(new ContextJsHandler(jsContext));
    jsBridge.registerHandler(new JsAppInfoHandler(jsContext));
    jsBridge.registerHandler(new ClosePageJsHandler(jsContext));
    jsBridge.registerHandler(new CardLayoutJsHandler(jsContext, dialogListener));
    jsBridge.registerHandler(new JsPageIndexHandler(statusListener));
    jsBridge.registerHandler(stateHandler);
    jsBridge.registerHandler(new JsAdClickHandler(jsContext, downloadHelper));
    jsBridge.registerHandler(new JsCallbackHandler(errorListener));
    jsBridge.registerHandler(new JsCloseHandler(jsContext));
  }

  private void showPortraitActionBar(int width) {
    portraitActionBar.bindData(adTemplate, downloadHelper, new ActionBarPortraitHorizontal.ClickListener() {
      @Override
      public void onClick() {
        onActionBarClick();
      }
    }, width);
    portraitActionBar.setVisibility(View.VISIBLE);
  }

  /**
   * Native bar clicks are reported with position 1 and the root container's touch coordinates
   * before the host is notified.
   */
  private void onActionBarClick() {
    AdLogReporter.reportClick(adTemplate, 1, rewardContext.rootContainer.getTouchCoords(), rewardContext.reportExtra);
    rewardContext.adInteractionListener.onAdClicked();
  }

  /**
   * The web view goes GONE and loses its error listener, and the bridge is released; since
   * loadPage runs only from onBind, nothing reloads until the next bind.
   */
  private void resetPage() {
    stateHandler.release();
    webView.setVisibility(View.GONE);
    webView.setHttpErrorListener(null);
    releaseJsBridge();
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  private void hideActionBars() {
    landscapeActionBar.setVisibility(View.GONE);
    portraitActionBar.setVisibility(View.GONE);
  }

  /**
   * Snapshot of the reward context for the JS handlers; it must be built after onCreate has found
   * the web view.
   */
  private void initJsContext() {
    jsContext = new JsBridgeContext();
    jsContext.adTemplate = rewardContext.adTemplate;
    jsContext.screenOrientation = rewardContext.screenOrientation;
    jsContext.rootContainer = rewardContext.rootContainer;
    jsContext.webView = webView;
  }

  /**
   * The page stays INVISIBLE while loading and is revealed only by a status of 1; an empty URL
   * skips loading and goes straight to the fallback.
   */
  private void loadPage() {
    initJsBridge();
    loadStartTime = System.currentTimeMillis();
    String url = AdResponseHelper.getEndcardUrl(adTemplate);
    if (!TextUtils.isEmpty(url)) {
      stateHandler.notifyShowStart();
      webView.setVisibility(View.INVISIBLE);
      webView.loadUrl(url);
    } else {
      timeoutTask.run();
    }
  }

  /**
   * The old bridge is released and the web view reset first, so handlers from a previous bind are
   * dropped before new ones are registered.
   */
  private void initJsBridge() {
    releaseJsBridge();
    WebViewUtils.resetWebView(webView);
    jsBridge = new JsBridge(webView);
    registerJsHandlers(jsBridge);
    // Exposes the bridge to page scripts under the name decoded from the class table.
    webView.addJavascriptInterface(jsBridge, decode(0, 6, 6192));
  }

  /**
   * A second call finds jsBridge null and does nothing.
   */
  private void releaseJsBridge() {
    if (jsBridge != null) {
      jsBridge.release();
      jsBridge = null;
    }
  }
}
