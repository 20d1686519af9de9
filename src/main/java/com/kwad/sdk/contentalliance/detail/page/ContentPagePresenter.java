/*
 * Turns the detail page's lifecycle, visibility and player events into the host's page and video
 * callbacks for one content item. onBind takes the listeners and the visibility monitor from the
 * home callback, builds a ContentItem from the template, and registers contentListener at the head
 * of the lifecycle list. On attach, contentListener resets the flags and subscribes
 * visibilityListener and playerListener. On detach it pauses, leaves and unsubscribes them. The
 * flags pageEntered, pageResumed and videoPaused are shared by all three listeners, so enter,
 * resume, pause and video-resume callbacks fire only on a state change, whichever event source
 * comes first.
 */
package com.kwad.sdk.contentalliance.detail.page;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.detail.video.SimpleVideoListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.contentalliance.home.HomeCallback;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleAdapter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.PlayProgressListener;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.utils.IdUtils;

public class ContentPagePresenter extends DetailPresenter {
    /**
     * Gates every debug log in this class; when it is false, decode is never called for log text.
     */
    private static boolean logEnabled;
    /**
     * Character table for the log tags and messages. Each decode call reads a start..end slice and
     * XORs it with its own key, so ranges and keys must change together.
     */
    private static short[] encoded = {6058, 6069, 6057, 6067, 6062, 6067, 6069, 6068, 6112, 6138, 2716, 2771, 2770, 2794,
            2773, 2776, 2777, 2771, 2796, 2768, 2781, 2757, 2809, 2766, 2766, 2771, 2766, 9645, 9612, 9629, 9608, 9600,
            9605, 9638, 9625, 9612, 9607, 9637, 9600, 9626, 9629, 9612, 9607, 9612, 9627, 8598, 8585, 8597, 8591, 8594,
            8591, 8585, 8584, 8668, 8646, 7673, 7606, 7607, 7561, 7608, 7614, 7612, 7580, 7607, 7597, 7612, 7595, 4021,
            3988, 3973, 3984, 3992, 3997, 4030, 3969, 3988, 3999, 4029, 3992, 3970, 3973, 3988, 3999, 3988, 3971, 428,
            435, 431, 437, 424, 437, 435, 434, 486, 508, 7158, 7097, 7096, 7046, 7095, 7089, 7091, 7066, 7091, 7095,
            7072, 7091, 8858, 8891, 8874, 8895, 8887, 8882, 8849, 8878, 8891, 8880, 8850, 8887, 8877, 8874, 8891, 8880,
            8891, 8876, 12, 19, 15, 21, 8, 21, 19, 18, 70, 92, 9601, 9678, 9679, 9713, 9664, 9670, 9668, 9715, 9668,
            9682, 9684, 9676, 9668, 8105, 8072, 8089, 8076, 8068, 8065, 8098, 8093, 8072, 8067, 8097, 8068, 8094, 8089,
            8072, 8067, 8072, 8095, 7592, 7607, 7595, 7601, 7596, 7601, 7607, 7606, 7650, 7672, 3991, 4056, 4057, 4071,
            4054, 4048, 4050, 4071, 4054, 4034, 4036, 4050, 8321, 8352, 8369, 8356, 8364, 8361, 8330, 8373, 8352, 8363,
            8329, 8364, 8374, 8369, 8352, 8363, 8352, 8375, 2549, 2538, 2550, 2540, 2545, 2540, 2538, 2539, 2495, 2469,
            5332, 5275, 5274, 5282, 5277, 5264, 5265, 5275, 5284, 5272, 5269, 5261, 5287, 5248, 5269, 5254, 5248, 5258,
            5291, 5306, 5295, 5287, 5282, 5249, 5310, 5291, 5280, 5250, 5287, 5309, 5306, 5291, 5280, 5291, 5308, 407,
            392, 404, 398, 403, 398, 392, 393, 477, 455, 4283, 4340, 4341, 4301, 4338, 4351, 4350, 4340, 4299, 4343,
            4346, 4322, 4299, 4346, 4334, 4328, 4350, 4351, 9296, 9329, 9312, 9333, 9341, 9336, 9307, 9316, 9329, 9338,
            9304, 9341, 9319, 9312, 9329, 9338, 9329, 9318, 7046, 7065, 7045, 7071, 7042, 7071, 7065, 7064, 7116, 7126,
            5757, 5682, 5683, 5643, 5684, 5689, 5688, 5682, 5645, 5681, 5692, 5668, 5647, 5688, 5678, 5672, 5680, 5688,
            4272, 4241, 4224, 4245, 4253, 4248, 4283, 4228, 4241, 4250, 4280, 4253, 4231, 4224, 4241, 4250, 4241, 4230,
            2186, 2197, 2185, 2195, 2190, 2195, 2197, 2196, 2240, 2266, 7481, 7542, 7543, 7503, 7536, 7549, 7548, 7542,
            7497, 7541, 7544, 7520, 7514, 7542, 7540, 7529, 7541, 7548, 7533, 7548, 7549, 8023, 8054, 8039, 8050, 8058,
            8063, 8028, 8035, 8054, 8061, 8031, 8058, 8032, 8039, 8054, 8061, 8054, 8033, 953, 920, 905, 924, 916, 913,
            946, 909, 920, 915, 945, 916, 910, 905, 920, 915, 920, 911, 3668, 3667, 3665, 3673, 3692, 3677, 3675, 3673,
            3700, 3673, 3664, 3660, 3673, 3662, 3612, 3669, 3663, 3612, 3666, 3657, 3664, 3664};
    private VisibilityMonitor visibilityMonitor;
    private KsContentPage.PageListener pageListener;
    private KsContentPage.VideoListener videoListener;
    private VideoPlayer videoController;
    private KsContentPage.ContentItem contentItem;
    /**
     * Index from callerContext, copied into contentItem and into every log message.
     */
    private int position;

    /**
     * Set by enterPage and cleared only in onPageAttached, so onPageEnter is reported at most once
     * per attach.
     */
    private boolean pageEntered = false;
    /**
     * True between a reported resume and the next pause. onPageDetached checks it to send a final
     * pause before leaving.
     */
    private boolean pageResumed = false;
    /**
     * Set by pauseVideo and cleared by startVideo and resumeVideo. resumeVideo reports a resume
     * only when it was set.
     */
    private boolean videoPaused = false;

    /**
     * Registered at the head of callerContext.lifecycleListeners in onBind.
     */
    private AdDetailLifecycleListener contentListener = new AdDetailLifecycleAdapter() {
        @Override
        public void onPageAttached() {
            // Fresh flags for each attach, so a reused presenter reports enter and resume again
            // for the new showing.
            ContentPagePresenter.this.pageEntered = false;
            ContentPagePresenter.this.pageResumed = false;
            ContentPagePresenter.this.videoPaused = false;

            ContentPagePresenter.this.visibilityMonitor.addListener(visibilityListener);
            // videoController is set in onBind after this listener is registered and may be null,
            // so the player listener is attached only when a player exists.
            if (ContentPagePresenter.this.videoController != null) {
                ContentPagePresenter.this.videoController.addVideoPlayListener(playerListener);
            }
        }

        @Override
        public void onPageDetached() {
            // Pause is sent before leave, so the host sees onPagePause and then onPageLeave for a
            // page that was still resumed.
            if (ContentPagePresenter.this.pageResumed) {
                ContentPagePresenter.this.pausePage();
            }
            ContentPagePresenter.this.leavePage();

            // Unsubscribing mirrors onPageAttached, so a detached page gets no further visibility
            // or player events.
            ContentPagePresenter.this.visibilityMonitor.removeListener(visibilityListener);
            if (ContentPagePresenter.this.videoController != null) {
                ContentPagePresenter.this.videoController.removeVideoPlayListener(playerListener);
            }
        }
    };

    /**
     * Reacts to the visibility monitor: becoming visible enters and resumes the page, and becoming
     * invisible pauses it.
     */
    private PlayProgressListener visibilityListener = new PlayProgressListener() {

        @Override
        public void onPageVisible() {
            enterPage();
            resumePage();
        }

        @Override
        public void onPageInvisible() {
            pausePage();
        }
    };

    /**
     * Player events also drive page state, so playback can enter or resume the page before
     * visibility reports in.
     */
    private VideoPlayListener playerListener = new SimpleVideoListener() {
        @Override
        public void onVideoPlaying() {
            // Playing resumes the page only while the visibility monitor is running. The video
            // resume is checked either way and is reported only if the video was paused.
            if (visibilityMonitor.isRunning()) {
                resumePage();
            }
            resumeVideo();
        }

        @Override
        public void onVideoPlayStart() {
            // Start of playback enters and resumes the page first, so the host sees onPageEnter
            // and onPageResume before onVideoPlayStart.
            enterPage();
            resumePage();
            startVideo();
        }

        @Override
        public void onVideoPlayCompleted() {
            completeVideo();
        }

        @Override
        public void onVideoPlayPaused() {
            // A player pause pauses the page only when the monitor is not running; while it runs,
            // the page pause is left to onPageInvisible.
            if (!visibilityMonitor.isRunning()) {
                pausePage();
            }
            pauseVideo();
        }

        @Override
        public void onVideoPlayError(int what, int extra) {
            ContentPagePresenter.this.onVideoPlayError(what, extra);
        }
    };

    // Decodes a string stored XOR-ed with the given key in the encoded array.
    private static String decode(int start, int end, int key) {
        // Char i is encoded[start + i] XOR key, cast to char. The result has length end - start,
        // and end must not exceed the table length.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Logs the player error codes and forwards them unchanged with the content item; no flag
     * changes.
     */
    private void onVideoPlayError(int what, int extra) {
        if (logEnabled) {
            String message = decode(0, 10, 6106) + position + decode(10, 27, 2748);
            KsLogger.debug(decode(27, 45, 9705), message);
        }
        if (videoListener != null) {
            videoListener.onVideoPlayError(contentItem, what, extra);
        }
    }

    private void enterPage() {
        if (!pageEntered) {
            pageEntered = true;
            if (logEnabled) {
                // The log text is the position placed between two decoded fragments; the other log
                // calls below follow the same pattern.
                String message = decode(45, 55, 8678) + position + decode(55, 67, 7641);
                KsLogger.debug(decode(67, 85, 4081), message);
            }
            if (pageListener != null) {
                pageListener.onPageEnter(contentItem);
            }
        }
    }

    private void leavePage() {
        // Leave is reported only if enter was. pageEntered stays set until the next
        // onPageAttached.
        if (pageEntered) {
            if (logEnabled) {
                String message = decode(85, 95, 476) + position + decode(95, 107, 7126);
                KsLogger.debug(decode(107, 125, 8926), message);
            }
            if (pageListener != null) {
                pageListener.onPageLeave(contentItem);
            }
        }
    }

    private void resumePage() {
        // Only a change from false to true notifies the host. pageResumed ends true either way, so
        // repeated calls do nothing.
        if (!pageResumed) {
            if (logEnabled) {
                String message = decode(125, 135, 124) + position + decode(135, 148, 9633);
                KsLogger.debug(decode(148, 166, 8173), message);
            }
            if (pageListener != null) {
                pageListener.onPageResume(contentItem);
            }
        }
        pageResumed = true;
    }

    private void pausePage() {
        // Mirror of resumePage: onPagePause fires only after a reported resume, and the flag
        // always ends false.
        if (pageResumed) {
            if (logEnabled) {
                String message = decode(166, 176, 7640) + position + decode(176, 188, 4023);
                KsLogger.debug(decode(188, 206, 8389), message);
            }
            if (pageListener != null) {
                pageListener.onPagePause(contentItem);
            }
        }
        pageResumed = false;
    }

    /**
     * Unlike the page callbacks, start, pause and complete are forwarded on every player event
     * without a state check.
     */
    private void startVideo() {
        if (logEnabled) {
            String message = decode(206, 216, 2437) + position + decode(216, 233, 5364);
            KsLogger.debug(decode(233, 251, 5326), message);
        }
        if (videoListener != null) {
            videoListener.onVideoPlayStart(contentItem);
        }
        // Clearing the flag after a start means the next onVideoPlaying does not report a resume.
        videoPaused = false;
    }

    private void pauseVideo() {
        if (logEnabled) {
            String message = decode(251, 261, 487) + position + decode(261, 279, 4251);
            KsLogger.debug(decode(279, 297, 9236), message);
        }
        // Marks the video paused so that the next onVideoPlaying reports onVideoPlayResume.
        videoPaused = true;
        if (videoListener != null) {
            videoListener.onVideoPlayPaused(contentItem);
        }
    }

    private void resumeVideo() {
        if (videoPaused) {
            if (logEnabled) {
                String message = decode(297, 307, 7158) + position + decode(307, 325, 5725);
                KsLogger.debug(decode(325, 343, 4340), message);
            }
            if (videoListener != null) {
                videoListener.onVideoPlayResume(contentItem);
            }
        }
        videoPaused = false;
    }

    private void completeVideo() {
        if (logEnabled) {
            String message = decode(343, 353, 2298) + position + decode(353, 374, 7449);
            KsLogger.debug(decode(374, 392, 7955), message);
        }
        if (videoListener != null) {
            videoListener.onVideoPlayCompleted(contentItem);
        }
    }

    @Override
    protected void onBind() {
        super.onBind();
        // Without a home callback the presenter does nothing: no listeners are captured and
        // contentListener is never registered, and onUnbind applies the same check.
        HomeCallback homeCallback = callerContext.home;
        if (homeCallback == null) {
            KsLogger.warn(decode(392, 410, 1021), decode(410, 432, 3644));
            return;
        }

        visibilityMonitor = homeCallback.visibilityMonitor;
        pageListener = homeCallback.pageListener;
        videoListener = homeCallback.videoListener;

        AdTemplate adTemplate = callerContext.adTemplate;
        position = callerContext.index;

        contentItem = new KsContentPage.ContentItem();
        // The template id is converted to a string and passed through IdUtils.toContentId to form
        // the id the host sees.
        contentItem.id = IdUtils.toContentId(String.valueOf(AdTemplateUtils.getId(adTemplate)));
        contentItem.position = position;

        // Any Throwable from the duration lookup is swallowed, leaving videoDuration at its
        // default.
        try {
            contentItem.videoDuration = AdTemplateUtils.getDuration(adTemplate);
        } catch (Throwable throwable) {
        }

        // The checks run in this order, so a template matching several kinds gets the first: photo
        // 1, ad 2, H5 3, otherwise 0.
        if (AdTemplateUtils.isPhotoTemplate(adTemplate)) {
            contentItem.materialType = 1;
        } else if (AdTemplateUtils.isAdTemplate(adTemplate)) {
            contentItem.materialType = 2;
        } else if (AdTemplateUtils.isH5Template(adTemplate)) {
            contentItem.materialType = 3;
        } else {
            contentItem.materialType = 0;
        }

        // Index 0 puts contentListener ahead of any listeners already in the list.
        callerContext.lifecycleListeners.add(0, contentListener);
        // Captured after registration. onPageAttached reads it, so it must be set before the page
        // is attached.
        videoController = callerContext.videoPlayer;
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();

        HomeCallback homeCallback = callerContext.home;
        // Same guard as onBind: when home was null, contentListener was never added.
        if (homeCallback == null) {
            return;
        }
        callerContext.lifecycleListeners.remove(contentListener);
    }
}
