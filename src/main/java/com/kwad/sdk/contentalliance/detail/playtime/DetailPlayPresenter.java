/*
 * Measures how long a detail page is visible and how long its video plays, then reports those
 * durations along with page-enter and ad show events. The presenter attaches listeners to the
 * shared detail context. Video callbacks drive videoTimer and a PlayStatusTracker. Visibility
 * callbacks from the VisibilityMonitor drive playTimer and trigger the one-time page-enter report.
 * Swipe progress can send the ad show events before the page becomes visible. When the page is
 * unselected, the page and video totals are reported and the per-selection counters and flags are
 * reset, so the next selection starts reporting afresh. onBind must run before any callback
 * because it creates the timers and the tracker that every callback uses; onUnbind detaches the
 * listeners again.
 */
package com.kwad.sdk.contentalliance.detail.playtime;

import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleAdapter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.detail.photo.related.card.RelatedPhotoCache;
import com.kwad.sdk.contentalliance.detail.video.SimpleVideoListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.contentalliance.home.swipe.SlideController;
import com.kwad.sdk.contentalliance.home.swipe.SwipeAdapter;
import com.kwad.sdk.contentalliance.home.swipe.SwipeCallback;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBasePvFrameLayout;
import com.kwad.sdk.core.visibility.PlayProgressListener;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.Stopwatch;
import com.kwad.sdk.widget.VisibleListener;

public class DetailPlayPresenter extends DetailPresenter {
    /**
     * Static, so it is shared by every instance; each debug logging branch in this class and its
     * listeners runs only while it is true.
     */
    private static boolean debugLog = false;
    private static short[] encodedChars = {8032, 8063, 8035, 8057, 8036, 8057, 8063, 8062, 7978, 7984, 8249, 8299, 8316, 8297,
            8310, 8299, 8301, 8265, 8309, 8312, 8288, 8287, 8304, 8311, 8304, 8298, 8305, 8249, 8303, 8304, 8317, 8316,
            8310, 8285, 8300, 8299, 8312, 8301, 8304, 8310, 8311, 8227, 8249, 1593, 1642, 1645, 1656, 1632, 1629, 1644,
            1643, 1656, 1645, 1648, 1654, 1655, 1571, 1593, 4951, 4871, 4891, 4886, 4878, 4915, 4866, 4869, 4886, 4867,
            4894, 4888, 4889, 4951, 1432, 1465, 1448, 1469, 1461, 1456, 1424, 1459, 1467, 1420, 1469, 1467, 1465, 1420,
            1454, 1465, 1455, 1465, 1458, 1448, 1465, 1454, 5170, 5165, 5169, 5163, 5174, 5163, 5165, 5164, 5240, 5218,
            5407, 5453, 5466, 5455, 5456, 5453, 5451, 5494, 5451, 5466, 5458, 5494, 5458, 5455, 5453, 5466, 5452, 5452,
            5462, 5456, 5457, 5407, 5466, 5457, 5451, 5466, 5453, 5483, 5446, 5455, 5466, 5378, 7818, 7851, 7866, 7855,
            7847, 7842, 7810, 7841, 7849, 7838, 7855, 7849, 7851, 7838, 7868, 7851, 7869, 7851, 7840, 7866, 7851, 7868};

    /**
     * Limits reportPageShow to one page-enter report per selection; resetState clears it when the
     * page is unselected.
     */
    private boolean pageReported = false;
    /**
     * Set by reportAdEvents and checked by both the swipe listener and reportPageShow, so the ad
     * show events go out once per selection whichever path reaches them first.
     */
    private boolean adReported = false;

    /**
     * Accumulates page-visible time: onPageVisible starts or resumes it, onPageInvisible pauses
     * it, and onPageUnselected reads its total.
     */
    private Stopwatch playTimer;
    /**
     * Accumulates video playing time: onVideoPlaying starts or resumes it, and pause, completion
     * and error pause it.
     */
    private Stopwatch videoTimer;

    private SceneImpl scene;
    private AdTemplate adTemplate;
    private VisibilityMonitor visibilityMonitor;
    private SlideController slideController;

    private int index;
    /**
     * Number of completed plays in the current selection; together with playedDuration it decides
     * playType in reportPlayProgress.
     */
    private int playCount;
    /**
     * Holds the most recent playback position rather than a sum, and completion sets it back to 0.
     */
    private long playedDuration;

    /**
     * Notified on every play-state and buffering change, and asked for the volume and screen state
     * when durations are reported.
     */
    private PlayStatusTracker listeners;

    private SlidePlayViewPager viewPager;
    private AdBasePvFrameLayout pvLayout;

    /**
     * Installed on the root pvLayout in onBind and removed in onUnbind; it marks the template as
     * shown in RelatedPhotoCache, as onPageSelected also does.
     */
    private VisibleListener visibleListener = new VisibleListener() {
        @Override
        public void onVisible() {
            RelatedPhotoCache.markShown(adTemplate);
        }
    };

    private VideoPlayListener videoPlayListener = new SimpleVideoListener() {
        private short[] encodedChars = {9493, 9482, 9494, 9484, 9489, 9484, 9482, 9483, 9567, 9541, 1333, 1402, 1403, 1347,
                1404, 1393, 1392, 1402, 1349, 1401, 1396, 1388, 1366, 1402, 1400, 1381, 1401, 1392, 1377, 1392, 1393,
                1333, 1381, 1401, 1396, 1388, 1361, 1376, 1383, 1396, 1377, 1404, 1402, 1403, 1327, 1333, 2470, 2439,
                2454, 2435, 2443, 2446, 2478, 2445, 2437, 2482, 2435, 2437, 2439, 2482, 2448, 2439, 2449, 2439, 2444,
                2454, 2439, 2448, 4263, 4280, 4260, 4286, 4259, 4286, 4280, 4281, 4333, 4343, 8251, 8218, 8203, 8222,
                8214, 8211, 8243, 8208, 8216, 8239, 8222, 8216, 8218, 8239, 8205, 8218, 8204, 8218, 8209, 8203, 8218,
                8205, 7785, 7718, 7719, 7711, 7712, 7725, 7724, 7718, 7705, 7717, 7720, 7728, 7712, 7719, 7726, 7785,
                7739, 7724, 7738, 7740, 7716, 7724, 7709, 7712, 7716, 7712, 7719, 7726, 7785, 7737, 7717, 7720, 7728,
                7693, 7740, 7739, 7720, 7741, 7712, 7718, 7719, 7795, 7785, 9748, 9819, 9818, 9826, 9821, 9808, 9809,
                9819, 9828, 9816, 9813, 9805, 9821, 9818, 9811, 9748, 9799, 9792, 9813, 9798, 9792, 9824, 9821, 9817,
                9821, 9818, 9811, 9748, 9796, 9816, 9813, 9805, 9840, 9793, 9798, 9813, 9792, 9821, 9819, 9818, 9742,
                9748, 9485, 9490, 9486, 9492, 9481, 9492, 9490, 9491, 9543, 9565, 4089, 4022, 4023, 3983, 4016, 4029,
                4028, 4022, 3977, 4021, 4024, 4000, 3978, 4013, 4024, 4011, 4013, 4089, 4011, 4028, 4010, 4012, 4020,
                4028, 3981, 4016, 4020, 4016, 4023, 4030, 4089, 4009, 4021, 4024, 4000, 3997, 4012, 4011, 4024, 4013,
                4016, 4022, 4023, 4067, 4089, 3250, 3219, 3202, 3223, 3231, 3226, 3258, 3225, 3217, 3238, 3223, 3217,
                3219, 3238, 3204, 3219, 3205, 3219, 3224, 3202, 3219, 3204, 9746, 9741, 9745, 9739, 9750, 9739, 9741,
                9740, 9816, 9794, 3259, 3316, 3317, 3277, 3314, 3327, 3326, 3316, 3275, 3319, 3322, 3298, 3275, 3322,
                3310, 3304, 3326, 3327, 3259, 3307, 3319, 3322, 3298, 3295, 3310, 3305, 3322, 3311, 3314, 3316, 3317,
                3233, 3259, 6787, 6818, 6835, 6822, 6830, 6827, 6795, 6824, 6816, 6807, 6822, 6816, 6818, 6807, 6837,
                6818, 6836, 6818, 6825, 6835, 6818, 6837};

        // Decodes an XOR-obfuscated string from encodedChars[start, end).
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int offset = 0; offset < end - start; offset++) {
                chars[offset] = (char) (encodedChars[start + offset] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onVideoPlayError(int what, int extra) {
            super.onVideoPlayError(what, extra);
            // Pausing here keeps time after a playback failure out of the video total.
            videoTimer.pause();
            listeners.onPlayStateChanged();
        }

        @Override
        public void onVideoPlayProgress(long totalDuration, long playedTime) {
            super.onVideoPlayProgress(totalDuration, playedTime);
            // Overwrites instead of adding, so only the latest reported position is kept.
            playedDuration = playedTime;
        }

        @Override
        public void onVideoPlayCompleted() {
            super.onVideoPlayCompleted();
            videoTimer.pause();

            if (debugLog) {
                KsLogger.debug(decode(46, 68, 2530), decode(0, 10, 9573) + index + decode(10, 46, 1301) + videoTimer.getElapsedTime());
            }

            // A finished play counts once and clears the position, so a page unselected right
            // after completion, with no new progress, reports playType 1.
            playCount += 1;
            playedDuration = 0;

            listeners.onPlayStateChanged();
        }

        @Override
        public void onVideoPlaying() {
            super.onVideoPlaying();
            // A timer that has already started is resumed after a pause or a replay; only the
            // first playing callback starts it.
            if (videoTimer.isStarted()) {
                videoTimer.resume();

                if (debugLog) {
                    KsLogger.debug(decode(78, 100, 8319), decode(68, 78, 4311) + index + decode(100, 143, 7753) + videoTimer.getElapsedTime());
                }
            } else {
                videoTimer.start();

                if (debugLog) {
                    KsLogger.debug(decode(78, 100, 8319), decode(68, 78, 4311) + index + decode(143, 185, 9780) + videoTimer.getElapsedTime());
                }
            }

            listeners.onPlayStateChanged();
        }

        @Override
        public void onVideoPlayStart() {
            super.onVideoPlayStart();
            // This callback never starts the timer itself; the first start is left to
            // onVideoPlaying.
            if (videoTimer.isStarted()) {
                videoTimer.resume();
            }

            if (debugLog) {
                KsLogger.debug(decode(240, 262, 3318), decode(185, 195, 9597) + index + decode(195, 240, 4057) + videoTimer.getElapsedTime());
            }
        }

        @Override
        public void onVideoPlayPaused() {
            super.onVideoPlayPaused();
            videoTimer.pause();

            if (debugLog) {
                KsLogger.debug(decode(305, 327, 6855), decode(262, 272, 9826) + index + decode(272, 305, 3227) + videoTimer.getElapsedTime());
            }

            listeners.onPlayStateChanged();
        }

        @Override
        public void onVideoPlayBufferingStart() {
            super.onVideoPlayBufferingStart();
            // Buffering start and end both send the same notification, so the tracker has to work
            // out the buffering state on its own.
            listeners.onBufferingChanged();
        }

        @Override
        public void onVideoPlayBufferingEnd() {
            super.onVideoPlayBufferingEnd();
            listeners.onBufferingChanged();
        }
    };

    private AdDetailLifecycleListener playStateListener = new AdDetailLifecycleAdapter() {
        private short[] encodedChars = {3663, 3694, 3711, 3690, 3682, 3687, 3655, 3684, 3692, 3675, 3690, 3692, 3694, 3675,
                3705, 3694, 3704, 3694, 3685, 3711, 3694, 3705, 9762, 9789, 9761, 9787, 9766, 9787, 9789, 9788, 9832,
                9842, 1306, 1368, 1375, 1369, 1365, 1367, 1375, 1353, 1403, 1358, 1358, 1371, 1369, 1362, 1375, 1374,
                1397, 1364, 1386, 1371, 1373, 1375, 1385, 1375, 1366, 1375, 1369, 1358, 1375, 1374, 2072, 2083, 2076,
                2054, 2076, 2071, 2073, 2064, 2109, 2064, 2073, 2053, 2064, 2055, 2133, 2076, 2054, 2133, 2075, 2048,
                2073, 2073, 1479, 1510, 1527, 1506, 1514, 1519, 1487, 1516, 1508, 1491, 1506, 1508, 1510, 1491, 1521,
                1510, 1520, 1510, 1517, 1527, 1510, 1521, 8211, 8204, 8208, 8202, 8215, 8202, 8204, 8205, 8281, 8259,
                9971, 9905, 9910, 9904, 9916, 9918, 9910, 9888, 9879, 9910, 9895, 9906, 9904, 9915, 9910, 9911, 9884,
                9917, 9859, 9906, 9908, 9910, 9856, 9910, 9919, 9910, 9904, 9895, 9910, 9911, 3306, 3281, 3310, 3316,
                3310, 3301, 3307, 3298, 3279, 3298, 3307, 3319, 3298, 3317, 3239, 3310, 3316, 3239, 3305, 3314, 3307,
                3307};

        // Decodes an XOR-obfuscated string from encodedChars[start, end).
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int offset = 0; offset < end - start; offset++) {
                chars[offset] = (char) (encodedChars[start + offset] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onPageSelected() {
            super.onPageSelected();
            if (debugLog) {
                KsLogger.debug(decode(0, 22, 3595), decode(22, 32, 9810) + index + decode(32, 62, 1338));
            }
            // visibilityMonitor is null when onBind found no home. In that case no visibility
            // listener is added, so playTimer never starts and no page duration is reported.
            if (visibilityMonitor == null) {
                KsLogger.warn(decode(0, 22, 3595), decode(62, 84, 2165));
                return;
            }

            RelatedPhotoCache.markShown(adTemplate);
            // From here on, onPageVisible and onPageInvisible of playProgressListener drive
            // playTimer and reportPageShow for this page.
            visibilityMonitor.addListener(playProgressListener);
        }

        @Override
        public void onPageUnselected() {
            super.onPageUnselected();

            RelatedPhotoCache.markHidden(adTemplate);

            if (debugLog) {
                KsLogger.debug(decode(84, 106, 1411), decode(106, 116, 8291) + index + decode(116, 146, 9939));
            }
            if (visibilityMonitor == null) {
                KsLogger.warn(decode(84, 106, 1411), decode(146, 168, 3207));
                return;
            }

            // Detaching first means this page stops getting visibility callbacks once it is no
            // longer selected.
            visibilityMonitor.removeListener(playProgressListener);

            // The timers' totals are read here and passed on; resetState below leaves the timers
            // themselves untouched.
            long pageDuration = playTimer.getTotalTime();
            long videoDuration = videoTimer.getTotalTime();

            reportPlayProgress(pageDuration, videoDuration);
            // Clears counters, report flags and tracker, so a later selection of this page reports
            // page enter and ad events again.
            resetState();
        }
    };

    private PlayProgressListener playProgressListener = new PlayProgressListener() {
        private short[] encodedChars = {6918, 6937, 6917, 6943, 6914, 6943, 6937, 6936, 6988, 6998, 6490, 6421, 6420, 6442,
                6427, 6429, 6431, 6451, 6420, 6412, 6419, 6409, 6419, 6424, 6422, 6431, 6490, 6409, 6414, 6427, 6403,
                6462, 6415, 6408, 6427, 6414, 6419, 6421, 6420, 6464, 6490, 972, 1005, 1020, 1001, 993, 996, 964, 999,
                1007, 984, 1001, 1007, 1005, 984, 1018, 1005, 1019, 1005, 998, 1020, 1005, 1018, 7261, 7234, 7262, 7236,
                7257, 7236, 7234, 7235, 7191, 7181, 6063, 6030, 6047, 6026, 6018, 6023, 6055, 6020, 6028, 6075, 6026,
                6028, 6030, 6075, 6041, 6030, 6040, 6030, 6021, 6047, 6030, 6041, 11709, 11762, 11763, 11725, 11772,
                11770, 11768, 11723, 11764, 11758, 11764, 11775, 11761, 11768, 11709, 11759, 11768, 11758, 11752, 11760,
                11768, 11721, 11764, 11760, 11764, 11763, 11770, 11709, 11758, 11753, 11772, 11748, 11737, 11752, 11759,
                11772, 11753, 11764, 11762, 11763, 11687, 11709, 6924, 6979, 6978, 7036, 6989, 6987, 6985, 7034, 6981,
                7007, 6981, 6990, 6976, 6985, 6924, 7007, 7000, 6989, 7006, 7000, 7032, 6981, 6977, 6981, 6978, 6987,
                6924, 7007, 7000, 6989, 6997, 7016, 7001, 7006, 6989, 7000, 6981, 6979, 6978, 6934, 6924};

        // Decodes an XOR-obfuscated string from encodedChars[start, end).
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int offset = 0; offset < end - start; offset++) {
                chars[offset] = (char) (encodedChars[start + offset] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onPageInvisible() {
            playTimer.pause();
            if (debugLog) {
                KsLogger.debug(decode(41, 63, 904), decode(0, 10, 7030) + index + decode(10, 41, 6522) + playTimer.getElapsedTime());
            }
        }

        @Override
        public void onPageVisible() {
            // Called on every visible callback, but the pageReported flag makes it act only on the
            // first one of each selection.
            reportPageShow();

            // isStarted tells the first visibility apart from a return to visibility, so the
            // accumulated page time keeps growing instead of restarting.
            if (playTimer.isStarted()) {
                playTimer.resume();

                if (debugLog) {
                    KsLogger.debug(decode(73, 95, 6123), decode(63, 73, 7213) + index + decode(95, 137, 11677) + playTimer.getElapsedTime());
                }
            } else {
                playTimer.start();

                if (debugLog) {
                    KsLogger.debug(decode(73, 95, 6123), decode(63, 73, 7213) + index + decode(137, 178, 6956) + playTimer.getElapsedTime());
                }
            }
        }
    };

    private SwipeCallback swipeListener = new SwipeAdapter() {
        @Override
        public void onSwipeProgress(float progress) {
            // Any non-zero progress, in either direction, sends the ad events once. It uses
            // detailContext.adTemplate, the same object that onBind copies into the adTemplate
            // field.
            if (!adReported && progress != 0) {
                DetailPlayPresenter detailPlayPresenter = DetailPlayPresenter.this;
                detailPlayPresenter.reportAdEvents(detailPlayPresenter.detailContext.adTemplate);
            }
        }
    };

    // Decodes an XOR-obfuscated string from encodedChars[start, end).
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int offset = 0; offset < end - start; offset++) {
            chars[offset] = (char) (encodedChars[start + offset] ^ key);
        }
        return new String(chars);
    }

    private void reportPlayProgress(long pageDuration, long videoDuration) {
        // A zero page total means playTimer never ran, for example when the page never became
        // visible, so nothing is reported.
        if (pageDuration == 0) {
            return;
        }

        long duration;
        // For ad templates the first ad info's video duration is scaled by 1000; otherwise the
        // photo info duration is used. In the code shown, this value appears only in the debug
        // log.
        if (AdTemplateUtils.isAdTemplate(adTemplate)) {
            duration = AdInfoHelper.getVideoDuration(AdTemplateUtils.getFirstAdInfo(adTemplate)) * 1000;
        } else {
            duration = PhotoInfoUtils.getDuration(AdTemplateUtils.getPhotoInfo(adTemplate)).longValue();
        }

        if (debugLog) {
            KsLogger.debug(decode(72, 94, 1500), decode(0, 10, 7952) + index + decode(10, 43, 8217) + duration + decode(43, 58, 1561) + pageDuration + decode(58, 72, 4983) + videoDuration);
        }

        // Example: playCount 2 with playedDuration 0 gives 1. playCount 1 with a later progress of
        // 4000 gives 2, and playCount 0 always gives 2.
        int playType = (playCount > 0 && playedDuration == 0) ? 1 : 2;
        // Takes the volume and screen state from the tracker at the moment of reporting; the last
        // argument to reportPlayProgress is always 0.
        PlayStatusTracker.PlayStatus vs = listeners.getPlayStatus();
        ReportHelper.reportPlayDuration(
                scene,
                adTemplate,
                videoDuration,
                playType,
                pageDuration,
                vs.getVolumeState(),
                vs.getScreenState(),
                0
        );
    }

    private void reportAdEvents(AdTemplate adTemplate) {
        // The flag is set before any report, so it is true afterwards even when none of the
        // context flags below is on.
        adReported = true;
        // Each context flag enables one kind of show report independently, so several may be sent
        // for the same template in one call.
        if (detailContext.needReportEntryShow) {
            ReportHelper.reportEntryShow(adTemplate);
        }
        if (detailContext.needReportFeedShow) {
            ReportHelper.reportFeedShow(adTemplate);
        }
        if (detailContext.needReportSlideShow) {
            ReportHelper.reportSlideShow(adTemplate);
        }
        if (detailContext.needReportDrawShow) {
            ReportHelper.reportDrawShow(adTemplate);
        }
        if (detailContext.needReportHorizontalShow) {
            ReportHelper.reportHorizontalShow(adTemplate);
        }
    }

    /**
     * Resets only the per-selection counters, flags and tracker; playTimer and videoTimer keep
     * their accumulated state.
     */
    private void resetState() {
        playCount = 0;
        playedDuration = 0;
        pageReported = false;
        adReported = false;
        if (listeners != null) {
            listeners.reset();
        }
    }

    /**
     * 当page展示时调用
     */
    private void reportPageShow() {
        // Returns early once page enter has been handled in this selection.
        if (pageReported) {
            return;
        }
        // The flag is set before the pager check, so without a viewPager the page-enter and ad
        // events are both skipped for the rest of the selection.
        pageReported = true;
        if (viewPager == null) {
            return;
        }

        int preItem = viewPager.getPreItem();
        int currentItem = viewPager.getCurrentItem();
        // Example: with preItem 3 and currentItem 4 it stays 1; moving from 4 to 3 gives 2; equal
        // indices, such as 0 and 0, give 3.
        int switchType = 1;
        if (currentItem <= preItem) {
            if (currentItem < preItem) {
                switchType = 2;

            } else {
                switchType = 3;

            }
        }

        if (debugLog) {
            KsLogger.debug(decode(136, 158, 7886), decode(94, 104, 5186) + index + decode(104, 136, 5439) + switchType);
        }
        ReportHelper.reportPageEnter(adTemplate, switchType);

        // Ad events are sent here only if the swipe listener has not sent them already and
        // shouldSkipReport is false.
        if (adReported || shouldSkipReport()) {
            return;
        }
        reportAdEvents(adTemplate);
    }

    //是否应该忽略广告测的上报
    private boolean shouldSkipReport() {
        // Without a slideController it never skips. With one, it skips when the pager reports a
        // non-zero source type or a slide is in progress.
        return slideController != null && ((viewPager != null && viewPager.getSourceType() != 0) || slideController.isSliding());
    }

    @Override
    protected void onBind() {
        super.onBind();
        // The root view must be an AdBasePvFrameLayout, or this cast throws ClassCastException.
        pvLayout = (AdBasePvFrameLayout) getRootView();
        // When home is null, visibilityMonitor, scene and slideController stay null. The selection
        // callbacks then return early, and shouldSkipReport never skips.
        if (detailContext.home != null) {
            visibilityMonitor = detailContext.home.visibilityMonitor;
            scene = detailContext.home.scene;
            slideController = detailContext.home.slideController;
        }

        adTemplate = detailContext.adTemplate;
        index = detailContext.index;
        pvLayout.setVisibleListener(visibleListener);
        viewPager = detailContext.viewPager;

        // New timers and a new tracker on each bind, so no time or state carries over from an
        // earlier binding.
        playTimer = new Stopwatch();
        videoTimer = new Stopwatch();
        listeners = new PlayStatusTracker();
        resetState();

        // Inserted at index 0, so playStateListener sits ahead of any lifecycle listeners already
        // in the list.
        detailContext.lifecycleListeners.add(0, playStateListener);
        if (detailContext.videoPlayer != null) {
            // The player's media type is stored on the template before this presenter starts
            // listening to playback.
            adTemplate.mMediaPlayerType = detailContext.videoPlayer.getMediaPlayerType();
            detailContext.videoPlayer.addVideoPlayListener(videoPlayListener);
        }
        detailContext.swipeListeners.add(swipeListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();

        detailContext.lifecycleListeners.remove(playStateListener);
        if (detailContext.videoPlayer != null)
            detailContext.videoPlayer.removeVideoPlayListener(videoPlayListener);
        detailContext.swipeListeners.remove(swipeListener);
        // The visibility listener is still registered if the page was selected but not unselected
        // before unbinding, so it is removed here too.
        if (visibilityMonitor != null) {
            visibilityMonitor.removeListener(playProgressListener);
        }
        // Clears the listener that onBind installed, so the root view no longer marks this
        // template as shown.
        pvLayout.setVisibleListener(null);
    }
}
