/*
 * Waits for a horizontal video to near its end, then fetches a second ad template for the current
 * photo. It loads that ad's end-card URL into a web view that stays invisible until both playback
 * has completed and the page has reported it is ready. Progress callbacks from the player
 * controller trigger the request once the remaining time drops below the configured preload time.
 * The loader's success callback stores the patch template and its download helper on the shared
 * callerContext and starts loading the card. The JS bridge sends page status back through
 * playStatusListener, and whichever of that status or the completion callback arrives later calls
 * handlePlayStatus to reveal the card. Template changes, player changes and playback restarts
 * clear this state so each video gets its own card.
 */
package com.kwad.horizontal.detailvideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.horizontal.videodetail.PlayerStateListener;
import com.kwad.horizontal.videodetail.VideoPlayerController;
import com.kwad.horizontal.videodetail.base.BasePresenter;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.video.SimpleVideoListener;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.download.helper.AdOpenHelper;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.page.AdWebViewActivityProxy;
import com.kwad.sdk.core.page.widget.webview.KSApiWebView;
import com.kwad.sdk.core.report.AdLogReporter;
import com.kwad.sdk.core.request.AdTemplateByPhotoLoader;
import com.kwad.sdk.core.deviceinfo.DurationInfo;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.handler.JsBridge;
import com.kwad.sdk.core.webview.jshandler.AnimationStateHandler;
import com.kwad.sdk.core.webview.jshandler.ClosePageJsHandler;
import com.kwad.sdk.core.webview.jshandler.ContextJsHandler;
import com.kwad.sdk.core.webview.jshandler.DownloadJsHandler;
import com.kwad.sdk.core.webview.jshandler.InitJsHandler;
import com.kwad.sdk.core.webview.jshandler.JsAdClickHandler;
import com.kwad.sdk.core.webview.jshandler.JsAppInfoHandler;
import com.kwad.sdk.core.webview.jshandler.JsCallbackHandler;
import com.kwad.sdk.core.webview.jshandler.JsCloseHandler;
import com.kwad.sdk.core.webview.jshandler.JsPageIndexHandler;
import com.kwad.sdk.core.webview.jshandler.JsPlayEndHandler;
import com.kwad.sdk.feed.FeedDownloadActivityProxy;
import com.kwad.sdk.feed.FeedType;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.ViewUtils;
import com.kwad.sdk.utils.WebViewUtils;

import org.json.JSONObject;

public class PlayEndCardPresenter extends BasePresenter {
    private static short[] $ = {};
    private KSApiWebView webView;
    /**
     * Last status the card page reported through JsPageIndexHandler. It is -1 when nothing has
     * been reported yet and is set back to -1 each time a card URL loads. Only 1 lets
     * handlePlayStatus show the card.
     */
    private int playStatus = -1;
    /**
     * Counts end-card requests since the last resetState. requestPlayEndCard proceeds while this
     * is 0 to 3, so at most four requests go out per reset: after three onError callbacks, a
     * fourth try is still allowed.
     */
    private int retryCount = 0;
    /**
     * Set when playback completes, or when progress reaches the duration while no card is shown.
     * Cleared once the card is shown, so a page status that arrives after completion can still
     * reveal the card.
     */
    private boolean isPlayEnded = false;
    private boolean isCardShown = false;
    /**
     * Time the current card URL load began; used only in the elapsed-time log in onPageStatus.
     */
    private long startTime;
    private JsBridge jsBridge;
    private JsBridgeContext jsContext;
    private AdBaseFrameLayout cardContainer;
    private VideoPlayerController playerController;
    /**
     * Player switches reuse onTemplateChanged, which ignores its argument and reads the controller
     * from callerContext.
     */
    private PlayerStateListener pageListener = new PlayerStateListener() {
        @Override
        public void onPlayerChanged() {
            PlayEndCardPresenter.this.onTemplateChanged((AdTemplate) null);
        }
    };
    private SimpleVideoListener playProgressListener = new SimpleVideoListener() {
        private final short[] $ = {};

        // XOR-decodes a slice of the string table.
        private String $(int start, int end, int key) {
            if (end > $.length) {
                return "";
            }
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) ($[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onVideoPlayProgress(long duration, long position) {
            super.onVideoPlayProgress(duration, position);
            // A tick whose position equals the duration counts as the end of playback only while
            // no card has been shown for this play.
            if (!PlayEndCardPresenter.this.isCardShown && duration == position) {
                PlayEndCardPresenter.this.isPlayEnded = true;
            }
            KsLogger.debug($(0, 32, 6882), $(32, 52, 4592));
            // Start loading the end card shortly before playback finishes.
            if (duration - position < SdkConfigManager.getPlayEndPreloadTime()) {
                // patchAdRequested stays set while a request is pending or after one succeeded, so
                // later ticks inside the preload window don't send it again.
                if (PlayEndCardPresenter.this.callerContext.patchAdRequested) {
                    return;
                }
                PlayEndCardPresenter.this.requestPlayEndCard();
            }
        }

        @Override
        public void onVideoPlayCompleted() {
            super.onVideoPlayCompleted();
            KsLogger.debug($(52, 84, 4638), $(84, 105, 5856));
            // Completion always tries to reveal the card. If the page has not reported status 1
            // yet, handlePlayStatus only logs, and isPlayEnded stays true so onPageStatus can
            // reveal the card later.
            PlayEndCardPresenter.this.isPlayEnded = true;
            PlayEndCardPresenter.this.handlePlayStatus();
        }

        @Override
        public void onVideoPlayStart() {
            super.onVideoPlayStart();
            // A restart clears retries and the ended and shown flags but keeps patchAdTemplate, so
            // replaying the same video reuses the loaded card instead of requesting a new one.
            PlayEndCardPresenter.this.resetState();
        }
    };
    private JsCallbackHandler.ErrorListener scrollListener = new JsCallbackHandler.ErrorListener() {
        @Override
        public void onPageClose() {
            PlayEndCardPresenter.this.onCardVisibilityChanged();
        }
    };
    private JsPageIndexHandler.JsPageListener playStatusListener = new JsPageIndexHandler.JsPageListener() {
        private final short[] $ = {};

        // XOR-decodes a slice of the string table.
        private String $(int start, int end, int key) {
            if (end > $.length) {
                return "";
            }
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) ($[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onPageStatus(int status) {
            PlayEndCardPresenter.this.playStatus = status;
            // Reveals here only when playback has already finished; otherwise onVideoPlayCompleted
            // does it later using the stored status.
            if (PlayEndCardPresenter.this.isPlayEnded) {
                PlayEndCardPresenter.this.handlePlayStatus();
            }
            KsLogger.info($(36, 68, 3868), $(0, 25, 5982) + status + $(25, 36, 9429) + (System.currentTimeMillis() - PlayEndCardPresenter.this.startTime));
        }
    };
    private AnimationStateHandler animationStateHandler;

    // XOR-decodes a slice of the string table.
    private static String $(int start, int end, int key) {
        if (end > $.length) {
            return "";
        }
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected void findViews() {
        super.findViews();
        this.webView = (KSApiWebView) findViewById(R.id.ksad_horizontal_play_end_web_card);
        this.cardContainer = (AdBaseFrameLayout) findViewById(R.id.ksad_horizontal_video_player_view);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Removes the listeners that onBind and onTemplateChanged added, using the controller kept
        // in playerController.
        if (this.callerContext.listenerManager != null) {
            this.callerContext.listenerManager.removeTemplateListener(this);
            this.callerContext.listenerManager.removeStateListener(this.pageListener);
        }
        if (this.playerController != null) {
            this.playerController.removeVideoListener(this.playProgressListener);
        }
    }

    @Override
    protected void onBind() {
        super.onBind();
        if (this.callerContext.listenerManager != null) {
            this.callerContext.listenerManager.addTemplateListener(this);
            this.callerContext.listenerManager.addStateListener(this.pageListener);
        }
        // Runs the same reset as a later template change, which also attaches the progress
        // listener to the current controller.
        onTemplateChanged(this.callerContext.adTemplate);
    }

    @Override
    public void onTemplateChanged(final AdTemplate adTemplate) {
        // Clearing the shared patch fields lets requestPlayEndCard run again for the new video. A
        // late loader answer for the old video is still dropped by the photo-id check in
        // onSuccess.
        this.callerContext.patchAdRequested = false;
        this.callerContext.patchAdTemplate = null;
        onCardVisibilityChanged();
        resetState();
        VideoPlayerController videoPlayerController = this.callerContext.videoPlayerController;
        // Kept so onUnbind can detach the listener from the same controller it was added to.
        this.playerController = videoPlayerController;
        if (videoPlayerController != null) {
            videoPlayerController.addVideoListener(this.playProgressListener);
        }
    }

    private void bindJsHandlers(JsBridge jsBridge) {
        jsBridge.registerHandler(new InitJsHandler());
        // Downloads go through the patch ad's helper, not through the main video's.
        jsBridge.registerHandler(new DownloadJsHandler(this.jsContext, this.callerContext.patchAdDownloadHelper, new DownloadJsHandler.ActionListener() {
            @Override
            public void onAction(DownloadJsHandler.ActionParams actionParams) {
                // Clicks that arrive before a patch template is stored are ignored.
                if (PlayEndCardPresenter.this.callerContext.patchAdTemplate == null) {
                    return;
                }
                // Templates of the text-immerse feed type skip handleAdClick. A tryOpen result of
                // 1 ends here; otherwise video ads open the download page and all others open the
                // ad web page.
                if (PlayEndCardPresenter.this.callerContext.patchAdTemplate.type == FeedType.FEED_TYPE_TEXT_IMMERSE.getType()) {
                    if (AdOpenHelper.tryOpen(PlayEndCardPresenter.this.getContext(), PlayEndCardPresenter.this.callerContext.patchAdTemplate, 1) == 1) {
                        return;
                    }
                    if (AdInfoHelper.isVideoAd(AdTemplateUtils.getFirstAdInfo(PlayEndCardPresenter.this.callerContext.patchAdTemplate))) {
                        FeedDownloadActivityProxy.launch(PlayEndCardPresenter.this.getContext(), PlayEndCardPresenter.this.callerContext.patchAdTemplate, PlayEndCardPresenter.this.callerContext.patchAdDownloadHelper);
                        return;
                    } else {
                        AdWebViewActivityProxy.launch(PlayEndCardPresenter.this.getContext(), PlayEndCardPresenter.this.callerContext.patchAdTemplate);
                        return;
                    }
                }
                boolean showDialog = false;
                AdDownloadHelper.ClickCallback downloadListener = new AdDownloadHelper.ClickCallback() {
                    private final short[] $ = {};

                    // XOR-decodes a slice of the string table.
                    private String $(int start, int end, int key) {
                        if (end > $.length) {
                            return "";
                        }
                        char[] chars = new char[end - start];
                        for (int index = 0; index < end - start; index++) {
                            chars[index] = (char) ($[start + index] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void onAdClickHandled() {
                        KsLogger.debug($(0, 32, 5819), $(32, 68, 6022));
                    }
                };
                Context context = PlayEndCardPresenter.this.getContext();
                AdTemplate adTemplate = PlayEndCardPresenter.this.callerContext.patchAdTemplate;
                AdDownloadHelper adDownloadHelper = PlayEndCardPresenter.this.callerContext.patchAdDownloadHelper;
                // showDialog follows the page's enabled flag and stays false when no parameters
                // are sent.
                if (actionParams != null) {
                    showDialog = actionParams.enabled;
                }
                AdDownloadHelper.handleAdClick(context, adTemplate, downloadListener, adDownloadHelper, showDialog);
            }
        }));
        jsBridge.registerHandler(new ContextJsHandler(this.jsContext));
        jsBridge.registerHandler(new JsAppInfoHandler(this.jsContext));
        jsBridge.registerHandler(new ClosePageJsHandler(this.jsContext));
        // Carries the page status back to playStatusListener, which decides when the card appears.
        jsBridge.registerHandler(new JsPageIndexHandler(this.playStatusListener));
        // Kept in a field so handlePlayStatus and onCardVisibilityChanged can send show and hide
        // notifications around each visibility change.
        this.animationStateHandler = new AnimationStateHandler();
        jsBridge.registerHandler(this.animationStateHandler);
        jsBridge.registerHandler(new JsAdClickHandler(this.jsContext, this.callerContext.patchAdDownloadHelper));
        jsBridge.registerHandler(new JsCloseHandler(this.jsContext));
        // Both the page-close callback and the play-end callback below only hide the card; neither
        // clears the patch template.
        jsBridge.registerHandler(new JsCallbackHandler(this.scrollListener));
        jsBridge.registerHandler(new JsPlayEndHandler(this.jsContext, new JsPlayEndHandler.Listener() {
            @Override
            public void onPlayEnd() {
                PlayEndCardPresenter.this.onCardVisibilityChanged();
            }
        }));
    }

    private void resetState() {
        this.retryCount = 0;
        this.isPlayEnded = false;
        this.isCardShown = false;
    }

    private void requestPlayEndCard() {
        // Skips when a request is pending, when a card is already stored for this video, or when
        // four attempts have been made since the last reset.
        if (this.callerContext.patchAdRequested || this.callerContext.patchAdTemplate != null || this.retryCount > 3) {
            return;
        }
        KsLogger.debug($(0, 32, 3060), $(32, 45, 865));
        // Counting and flagging before the asynchronous call stops the following progress ticks
        // from sending duplicates.
        this.retryCount++;
        this.callerContext.patchAdRequested = true;
        SceneImpl sceneImpl = this.callerContext.adTemplate.mAdScene;
        SceneExtraInfo sceneExtraInfo = new SceneExtraInfo(sceneImpl);
        // The instanceof test is false only when the scene is null, and then playedDuration is
        // left unset.
        if (sceneImpl instanceof SceneImpl) {
            sceneExtraInfo.playedDuration = this.callerContext.adTemplate.mAdScene.getPageScene();
        }
        sceneExtraInfo.stayDuration = 102L;
        PhotoInfo photoInfo = AdTemplateUtils.getPhotoInfo(this.callerContext.adTemplate);
        long photoId = PhotoInfoUtils.getPhotoId(photoInfo);
        DurationInfo requestInfo = new DurationInfo();
        requestInfo.startTime = photoId;
        requestInfo.endTime = AdTemplateUtils.getContentType(this.callerContext.adTemplate);
        AdTemplateByPhotoLoader.requestAdTemplateById(photoId, sceneExtraInfo, requestInfo, new AdTemplateByPhotoLoader.AdTemplateByIdCallback() {
            private final short[] $ = {};

            // XOR-decodes a slice of the string table.
            private String $(int start, int end, int key) {
                if (end > $.length) {
                    return "";
                }
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) ($[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onSuccess(long requestId, AdTemplate adTemplate) {
                KsLogger.debug($(40, 72, 5189), $(72, 82, 6610));
                // An answer asked for a video that the page has left since is dropped.
                if (requestId != PhotoInfoUtils.getPhotoId(AdTemplateUtils.getPhotoInfo(PlayEndCardPresenter.this.callerContext.adTemplate))) {
                    return;
                }
                PlayEndCardPresenter.this.callerContext.patchAdRequested = true;
                PlayEndCardPresenter.this.callerContext.patchAdTemplate = adTemplate;
                // Only video ads get a download helper. For all others the field is set to null,
                // so the handlers don't keep a helper from an earlier card.
                if (AdInfoHelper.isVideoAd(AdTemplateUtils.getFirstAdInfo(PlayEndCardPresenter.this.callerContext.patchAdTemplate))) {
                    PlayEndCardPresenter.this.callerContext.patchAdDownloadHelper = new AdDownloadHelper(PlayEndCardPresenter.this.callerContext.patchAdTemplate);
                } else {
                    PlayEndCardPresenter.this.callerContext.patchAdDownloadHelper = null;
                }
                PlayEndCardPresenter.this.loadCardUrl();
            }

            @Override
            public void onError(int code, String message) {
                KsLogger.debug($(0, 32, 3235), $(32, 40, 690));
                // Clearing the flag lets the next progress tick inside the preload window try
                // again, until retryCount passes 3.
                PlayEndCardPresenter.this.callerContext.patchAdRequested = false;
            }
        });
    }

    private void loadCardUrl() {
        // The JS context must be rebuilt before setupJsBridge, because bindJsHandlers hands
        // this.jsContext to the new handlers; built afterwards, they would point at the previous
        // card's template.
        initWebViewContext();
        // The card loads hidden; only handlePlayStatus makes it visible.
        this.webView.setVisibility(View.INVISIBLE);
        setupJsBridge();
        // Reset so that a status reported by the previous page cannot show the new card.
        this.playStatus = -1;
        this.startTime = System.currentTimeMillis();
        String cardUrl = "";
        if (this.callerContext.patchAdTemplate != null) {
            // The URL is read through a chain of nested fields of the patch template's first ad
            // info.
            cardUrl = AdTemplateUtils.getFirstAdInfo(this.callerContext.patchAdTemplate).adStyleInfo.playEndInfo.horizontalPatchAdInfo.patchCardUrl;
        }
        if (!TextUtils.isEmpty(cardUrl)) {
            this.webView.loadUrl(cardUrl);
        } else {
            KsLogger.error($(45, 77, 6518), $(77, 116, 3259));
        }
    }

    private void initWebViewContext() {
        this.jsContext = new JsBridgeContext();
        this.jsContext.adTemplate = this.callerContext.patchAdTemplate;
        // Root and container both refer to the same player frame layout.
        this.jsContext.rootContainer = this.cardContainer;
        this.jsContext.containerView = this.cardContainer;
        this.jsContext.webView = this.webView;
    }

    private void releaseJsBridge() {
        if (this.jsBridge != null) {
            this.jsBridge.release();
            this.jsBridge = null;
        }
    }

    private void setupJsBridge() {
        // The old bridge is released before a new one is built and registered under the same
        // interface name.
        releaseJsBridge();
        WebViewUtils.setupWebView(this.webView);
        this.jsBridge = new JsBridge(this.webView);
        bindJsHandlers(this.jsBridge);
        this.webView.addJavascriptInterface(this.jsBridge, $(116, 122, 184));
    }

    private void handlePlayStatus() {
        KsLogger.debug($(146, 178, 9818), $(122, 146, 7549) + this.playStatus);
        // Only status 1 shows the card. A status of -1 (nothing reported yet) or any other value
        // logs an error and keeps the card hidden.
        if (this.playStatus == 1) {
            if (this.animationStateHandler != null) {
                this.animationStateHandler.notifyShowStart();
            }
            this.webView.setVisibility(View.VISIBLE);
            if (this.animationStateHandler != null) {
                this.animationStateHandler.notifyShowEnd();
            }
            reportCardShow();
            // Clearing isPlayEnded stops later page statuses from showing and reporting the card
            // again. Setting isCardShown stops the final progress ticks from marking playback as
            // ended again.
            this.isPlayEnded = false;
            this.isCardShown = true;
            return;
        }
        reportPlayStatusError();
    }

    private void onCardVisibilityChanged() {
        // Hides only when ViewUtils reports the web view visible with threshold 50, so no hide
        // notifications are sent for a card that is already hidden.
        if (!ViewUtils.isVisible(this.webView, 50, false)) {
            return;
        }
        if (this.animationStateHandler != null) {
            this.animationStateHandler.notifyHideStart();
        }
        this.webView.setVisibility(View.INVISIBLE);
        if (this.animationStateHandler != null) {
            this.animationStateHandler.notifyHideEnd();
        }
    }

    private void reportPlayStatusError() {
        int status = this.playStatus;
        // Picks one of three labels: one for -1, one for 1 and one for any other status.
        KsLogger.error($(225, 257, 3709), $(198, 225, 1637) + (status == -1 ? $(178, 185, 4484) : status != 1 ? $(185, 192, 5524) : $(192, 198, 1306)));
    }

    private void reportCardShow() {
        // The impression is reported for the patch ad, and only when one is stored.
        if (this.callerContext.patchAdTemplate != null) {
            AdLogReporter.reportPv(this.callerContext.patchAdTemplate, (JSONObject) null);
        }
    }
}
