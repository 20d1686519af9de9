/*
 * Times how long a detail page waits before its video first plays, and reports play start, slide
 * direction, replay, repeat play and play finish through ReportHelper. Three listeners share the
 * presenter's state. adPageListener hears page attach and detach from the context's lifecycle
 * list. pageStateListener hears visibility from the home's monitor while the page is attached.
 * videoListener hears play events from the context's player. onBind takes the template, pager,
 * index, scene and monitor from the context, resets the state and adds the lifecycle and play
 * listeners, and onUnbind removes those two; durations use elapsedRealtime.
 */
package com.kwad.sdk.contentalliance.detail.playtime;

import android.os.SystemClock;

import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.detail.DetailSceneHelper;
import com.kwad.sdk.contentalliance.detail.video.SimpleVideoListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.contentalliance.home.HomeCallback;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleAdapter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.PlayProgressListener;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.internal.api.SceneImpl;

public class StayTimePresenter extends DetailPresenter {
    /**
     * Encoded table read by the static decodeString for the tags and messages of the repeat-play
     * and first-play logs.
     */
    private static short[] StayTimeStrings = {1195, 1194, 1174, 1185, 1204, 1192, 1189, 1213, 1260, 1261, 1252, 1204, 1189, 1187,
            1185, 1175, 1191, 1185, 1194, 1185, 1273, 4656, 4706, 4725, 4704, 4735, 4706, 4708, 4653, 3719, 3750, 3767,
            3746, 3754, 3759, 3727, 3756, 3748, 3733, 3754, 3751, 3750, 3756, 3731, 3761, 3750, 3760, 3750, 3757, 3767,
            3750, 3761, 2107, 2084, 2104, 2082, 2111, 2082, 2084, 2085, 2161, 2155, 5388, 5471, 5464, 5453, 5470, 5464,
            5500, 5440, 5453, 5461, 5480, 5465, 5470, 5453, 5464, 5445, 5443, 5442, 5388, 5471, 5464, 5453, 5470, 5464,
            5500, 5440, 5453, 5461, 5480, 5465, 5470, 5453, 5464, 5445, 5443, 5442, 5398, 5388, 635, 602, 587, 606, 598,
            595, 627, 592, 600, 617, 598, 603, 602, 592, 623, 589, 602, 588, 602, 593, 587, 602, 589};

    /**
     * Guards the debug logs that carry the position; the resume-count and scene logs run
     * regardless of it.
     */
    private static boolean debugEnabled = false;
    private AdTemplate adTemplate;
    private int position;
    /**
     * Time of the latest playing or play-start event on the elapsedRealtime clock; 0 means there
     * has been none since the last reset, and onVideoPlayCompleted then reports -1.
     */
    private volatile long lastResumeTime;
    private VisibilityMonitor pageListener;
    private SceneImpl scene;
    private SlidePlayViewPager viewPager;
    /**
     * Start of the wait that reportFirstPlay measures, set on page attach, when the page becomes
     * visible, and on play start unless paused is set; resetState leaves it unchanged.
     */
    private long stayStartTime = 0;
    /**
     * True once the play start has been reported in the current cycle; it gates the replay and
     * play-finish reports.
     */
    private boolean reported = false;
    /**
     * Counts play-start events since the last reset; the second start makes it 2 and triggers the
     * repeat-play check.
     */
    private int resumeCount = 0;
    /**
     * Starts true, but resetState in onBind sets it false; play completion sets it true again, and
     * the next playing or play-start event clears it.
     */
    private boolean firstVisible = true;
    /**
     * Set true when the page becomes visible and false when it becomes invisible or is reset;
     * while it is true, a play start keeps the visible time as stayStartTime.
     */
    private boolean paused = false;
    private VideoPlayListener videoListener = new SimpleVideoListener() {
        private short[] encodedStrings = {7843, 7868, 7840, 7866, 7847, 7866, 7868, 7869, 7913, 7923, 9888, 9967, 9966, 9942,
                9961, 9956, 9957, 9967, 9936, 9964, 9953, 9977, 9961, 9966, 9959, 3199, 3166, 3151, 3162, 3154, 3159,
                3191, 3156, 3164, 3181, 3154, 3167, 3166, 3156, 3179, 3145, 3166, 3144, 3166, 3157, 3151, 3166, 3145,
                6861, 6860, 6900, 6859, 6854, 6855, 6861, 6898, 6862, 6851, 6875, 6897, 6870, 6851, 6864, 6870, 6794,
                6795, 6786, 6863, 6898, 6862, 6851, 6875, 6902, 6859, 6863, 6855, 6865, 6815, 6110, 6143, 6126, 6139,
                6131, 6134, 6102, 6133, 6141, 6092, 6131, 6142, 6143, 6133, 6090, 6120, 6143, 6121, 6143, 6132, 6126,
                6143, 6120, 2641, 2638, 2642, 2632, 2645, 2632, 2638, 2639, 2587, 2561, 4554, 4485, 4484, 4540, 4483,
                4494, 4495, 4485, 4538, 4486, 4491, 4499, 4537, 4510, 4491, 4504, 4510};

        // Same XOR slice decoding as the outer method, but over this listener's own table.
        private String decodeString(int i, int i2, int i3) {
            char[] cArr = new char[i2 - i];
            int i4 = 0;
            while (i4 < i2 - i) {
                cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
                i4++;
            }
            return new String(cArr);
        }

        @Override
        public void onVideoPlaying() {
            super.onVideoPlaying();
            if (StayTimePresenter.debugEnabled) {
                String str = decodeString(0, 10, 7891) + StayTimePresenter.this.position + decodeString(10, 25, 9856);
                KsLogger.debug(decodeString(25, 48, 3131), str);
            }
            // reportFirstPlay runs before the replay check, so on the first playing event reported
            // is already true, and the replay is held back only because firstVisible is false
            // after resetState.
            StayTimePresenter.this.reportFirstPlay();
            StayTimePresenter.this.lastResumeTime = SystemClock.elapsedRealtime();
            // A replay is reported when playing resumes after a completion, which set firstVisible
            // true, within the same cycle.
            if (StayTimePresenter.this.reported && StayTimePresenter.this.firstVisible) {
                ReportHelper.reportVideoReplay(StayTimePresenter.this.adTemplate);
            }
            StayTimePresenter.this.firstVisible = false;
        }

        @Override
        public void onVideoPlayStart() {
            super.onVideoPlayStart();
            StayTimePresenter.this.firstVisible = false;
            StayTimePresenter.this.resumeCount++;
            String str = decodeString(48, 78, 6818) + StayTimePresenter.this.resumeCount;
            String decodeString = decodeString(78, 101, 6042);
            KsLogger.debug(decodeString, str);
            if (StayTimePresenter.this.resumeCount > 1) {
                StayTimePresenter.this.reportRepeatPlayIfNeeded();
            }
            if (!StayTimePresenter.this.paused) {
                StayTimePresenter.this.stayStartTime = SystemClock.elapsedRealtime();
            }
            StayTimePresenter.this.lastResumeTime = SystemClock.elapsedRealtime();
            if (StayTimePresenter.debugEnabled) {
                KsLogger.debug(decodeString, decodeString(101, 111, 2593) + StayTimePresenter.this.position + decodeString(111, 128, 4586));
            }
        }

        @Override
        public void onVideoPlayCompleted() {
            super.onVideoPlayCompleted();
            StayTimePresenter.this.firstVisible = true;
            // Play finish is reported only after the play start was. playTime is measured from the
            // latest playing or start event, so a resume at 12,000 ms and completion at 27,500 ms
            // give 15,500. It is -1 when lastResumeTime is 0.
            if (StayTimePresenter.this.reported) {
                long playTime = -1;
                if (StayTimePresenter.this.lastResumeTime > 0) {
                    playTime = SystemClock.elapsedRealtime() - StayTimePresenter.this.lastResumeTime;
                }
                ReportHelper.reportPlayFinish(StayTimePresenter.this.scene, StayTimePresenter.this.adTemplate, playTime);
            }
        }
    };
    /**
     * Attach starts the stay timer and subscribes to visibility; detach unsubscribes and resets
     * the state.
     */
    private AdDetailLifecycleListener adPageListener = new AdDetailLifecycleAdapter() {
        private short[] encodedStrings = {8161, 8128, 8145, 8132, 8140, 8137, 8169, 8138, 8130, 8179, 8140, 8129, 8128, 8138,
                8181, 8151, 8128, 8150, 8128, 8139, 8145, 8128, 8151, 9186, 9213, 9185, 9211, 9190, 9211, 9213, 9212,
                9128, 9138, 1529, 1467, 1468, 1466, 1462, 1460, 1468, 1450, 1432, 1453, 1453, 1464, 1466, 1457, 1468,
                1469, 1430, 1463, 1417, 1464, 1470, 1468, 1418, 1468, 1461, 1468, 1466, 1453, 1468, 1469, 9076, 9039,
                9072, 9066, 9072, 9083, 9077, 9084, 9041, 9084, 9077, 9065, 9084, 9067, 9017, 9072, 9066, 9017, 9079,
                9068, 9077, 9077, 6990, 7023, 7038, 7019, 7011, 7014, 6982, 7013, 7021, 7004, 7011, 7022, 7023, 7013,
                7002, 7032, 7023, 7033, 7023, 7012, 7038, 7023, 7032, 8515, 8540, 8512, 8538, 8519, 8538, 8540, 8541,
                8457, 8467, 8251, 8313, 8318, 8312, 8308, 8310, 8318, 8296, 8287, 8318, 8303, 8314, 8312, 8307, 8318,
                8319, 8276, 8309, 8267, 8314, 8316, 8318, 8264, 8318, 8311, 8318, 8312, 8303, 8318, 8319, 7397, 7390,
                7393, 7419, 7393, 7402, 7396, 7405, 7360, 7405, 7396, 7416, 7405, 7418, 7336, 7393, 7419, 7336, 7398,
                7421, 7396, 7396};

        // Same XOR slice decoding over this listener's own table.
        private String decodeString(int i, int i2, int i3) {
            char[] cArr = new char[i2 - i];
            int i4 = 0;
            while (i4 < i2 - i) {
                cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
                i4++;
            }
            return new String(cArr);
        }

        @Override
        public void onPageAttached() {
            super.onPageAttached();
            String tag = decodeString(0, 23, 8101);
            if (StayTimePresenter.debugEnabled) {
                KsLogger.debug(tag, decodeString(23, 33, 9106) + StayTimePresenter.this.position + decodeString(33, 63, 1497));
            }
            // Set before the null check, so the wait is timed even when there is no visibility
            // monitor.
            StayTimePresenter.this.stayStartTime = SystemClock.elapsedRealtime();
            if (StayTimePresenter.this.pageListener == null) {
                // With no monitor, visibility events never arrive, so paused stays false and each
                // play start restarts the timer.
                KsLogger.warn(tag, decodeString(63, 85, 8985));
                return;
            }
            StayTimePresenter.this.pageListener.addListener(StayTimePresenter.this.pageStateListener);
        }

        @Override
        public void onPageDetached() {
            super.onPageDetached();
            String tag = decodeString(85, 108, 6922);
            if (StayTimePresenter.debugEnabled) {
                KsLogger.debug(tag, decodeString(108, 118, 8499) + StayTimePresenter.this.position + decodeString(118, 148, 8219));
            }
            // With no monitor this returns before resetState, so reported and resumeCount keep
            // their values until the next onBind.
            if (StayTimePresenter.this.pageListener == null) {
                KsLogger.warn(tag, decodeString(148, 170, 7304));
                return;
            }
            StayTimePresenter.this.pageListener.removeListener(StayTimePresenter.this.pageStateListener);
            StayTimePresenter.this.resetState();
        }
    };
    /**
     * Registered on the home's visibility monitor only between page attach and detach.
     */
    private PlayProgressListener pageStateListener = new PlayProgressListener() {
        private short[] encodedStrings = {2778, 2757, 2777, 2755, 2782, 2755, 2757, 2756, 2704, 2698, 5063, 5000, 5001, 5047,
                4998, 4992, 4994, 5041, 5006, 5012, 5006, 4997, 5003, 4994, 3636, 3605, 3588, 3601, 3609, 3612, 3644,
                3615, 3607, 3622, 3609, 3604, 3605, 3615, 3616, 3586, 3605, 3587, 3605, 3614, 3588, 3605, 3586};

        private String decodeString(int i, int i2, int i3) {
            char[] cArr = new char[i2 - i];
            int i4 = 0;
            while (i4 < i2 - i) {
                cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
                i4++;
            }
            return new String(cArr);
        }

        @Override
        public void onPageInvisible() {
            StayTimePresenter.this.paused = false;
        }

        @Override
        public void onPageVisible() {
            if (StayTimePresenter.debugEnabled) {
                String str = decodeString(0, 10, 2730) + StayTimePresenter.this.position + decodeString(10, 24, 5095);
                KsLogger.debug(decodeString(24, 47, 3696), str);
            }
            StayTimePresenter.this.paused = true;
            // Restarts the wait when the page comes into view; for example, visible at 5,000 ms
            // and first playing at 5,600 ms report 600 ms.
            StayTimePresenter.this.stayStartTime = SystemClock.elapsedRealtime();
        }
    };

    /**
     * Returns entries i to i2 - 1 of the static table, each XORed with i3; i2 must be at least i
     * and within the table.
     */
    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        int i4 = 0;
        while (i4 < i2 - i) {
            cArr[i4] = (char) (StayTimeStrings[i + i4] ^ i3);
            i4++;
        }
        return new String(cArr);
    }

    /**
     * Clears the per-cycle flags and counters but not stayStartTime; it is called from onBind and
     * onPageDetached.
     */
    private void resetState() {
        this.paused = false;
        this.reported = false;
        this.firstVisible = false;
        this.lastResumeTime = 0L;
        this.resumeCount = 0;
    }

    private void reportRepeatPlayIfNeeded() {
        // A null scene counts as page scene 0 for the check.
        int pageScene = this.scene != null ? this.scene.getPageScene() : 0;
        boolean repeatReportScene = DetailSceneHelper.isRepeatReportScene(pageScene);
        String str = decodeString(0, 21, 1220) + pageScene + decodeString(21, 29, 4624) + repeatReportScene;
        KsLogger.debug(decodeString(29, 52, 3779), str);
        if (repeatReportScene) {
            ReportHelper.reportRepeatPlay(this.adTemplate, 0);
        }
    }

    private void reportFirstPlay() {
        // Runs at most once per cycle, since later calls return until resetState clears reported.
        if (this.reported) {
            return;
        }
        this.reported = true;
        // Wait from the latest timer start to first playback; for example, attach at 10,000 ms and
        // playing at 10,850 ms give 850.
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.stayStartTime;
        if (debugEnabled) {
            String str = decodeString(52, 62, 2123) + this.position + decodeString(62, 100, 5420) + elapsedRealtime;
            KsLogger.debug(decodeString(100, 123, 575), str);
        }
        // The play info is an empty string when the context has no player; the slide direction is
        // reported right after, so it also goes out once per cycle.
        ReportHelper.reportPlayStart(this.adTemplate, elapsedRealtime, this.callbacks.videoPlayer != null ? this.callbacks.videoPlayer.getPlayInfo() : "");
        reportSlideDirection();
    }

    private void reportSlideDirection() {
        // 3 when moved to a later item, 2 to an earlier one, 1 otherwise
        int direction = 1;
        if (this.viewPager != null) {
            // Moving from item 4 to 5 gives 3, from 5 to 4 gives 2, and the same index or no pager
            // gives 1; the timestamp uses wall-clock time, unlike the durations above.
            int preItem = this.viewPager.getPreItem();
            int currentItem = this.viewPager.getCurrentItem();
            if (currentItem > preItem) {
                direction = 3;
            } else if (currentItem < preItem) {
                direction = 2;
            }
        }
        ReportHelper.reportSlideDirection(this.adTemplate, System.currentTimeMillis(), direction);
    }

    @Override
    protected void onBind() {
        super.onBind();
        // The scene and monitor are taken only from a present home; without one they keep their
        // earlier values, which are null on a new instance.
        HomeCallback homeCallback = this.callbacks.home;
        if (homeCallback != null) {
            this.pageListener = homeCallback.visibilityMonitor;
            this.scene = homeCallback.scene;
        }
        this.adTemplate = this.callbacks.adTemplate;
        this.viewPager = this.callbacks.viewPager;
        this.position = this.callbacks.index;
        // Reset before the listeners are added, so the events of this binding start from zeroed
        // counters.
        resetState();
        this.callbacks.lifecycleListeners.add(this.adPageListener);
        if (this.callbacks.videoPlayer != null) {
            // The play listener is attached only when the context has a player, and onUnbind
            // removes it under the same check.
            this.callbacks.videoPlayer.addVideoPlayListener(this.videoListener);
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // The visibility listener is not removed here; that happens in onPageDetached.
        this.callbacks.lifecycleListeners.remove(this.adPageListener);
        if (this.callbacks.videoPlayer != null) {
            this.callbacks.videoPlayer.removeVideoPlayListener(this.videoListener);
        }
    }
}
