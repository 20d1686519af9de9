/*
 * Tracks one ad or photo template shown in a horizontal detail view and sends its lifecycle
 * reports: a show report, a play-start report, pause and resume reports, a completion report, and
 * play-duration reports when the template changes or the presenter is destroyed. onBind creates
 * two stopwatches and a PlayStatusTracker, registers this presenter, mPlayerStateListener and
 * mViewStateListener on the caller context, then runs onTemplateChanged, and onUnbind removes
 * them. mPlayTimer follows page visibility and mWatchTimer follows player callbacks, and both
 * totals feed reportPlayDuration. The report-once flags are cleared by resetPlayState, which every
 * template change runs, so each template gets its own set of reports.
 */
package com.kwad.horizontal.detailvideo;

import android.os.SystemClock;

import com.kwad.horizontal.videodetail.base.BasePresenter;
import com.kwad.horizontal.videodetail.PlayerStateListener;
import com.kwad.horizontal.videodetail.VideoPlayerController;
import com.kwad.sdk.contentalliance.detail.playtime.PlayStatusTracker;
import com.kwad.sdk.contentalliance.detail.video.SimpleVideoListener;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.PlayProgressListener;
import com.kwad.sdk.utils.Stopwatch;

/**
 * Acts as its own template listener: onBind registers this instance, so onTemplateChanged runs on
 * each template swap as well as once from onBind.
 */
public class VideoPlayerPresenter extends BasePresenter {
   /**
    * Each debug message below is a slice of this table chosen by a start index, an end index and a
    * per-call key, and the slices used in this class follow one another without gaps.
    */
   private static short[] sEncodedStrings = {5018, 5064, 5087, 5066, 5077, 5064, 5070, 5098, 5078, 5083, 5059, 5116, 5075, 5076,
           5075, 5065, 5074, 5018, 5068, 5075, 5086, 5087, 5077, 5118, 5071, 5064, 5083, 5070, 5075, 5077, 5076, 4992,
           5018, 6120, 6075, 6076, 6057, 6065, 6028, 6077, 6074, 6057, 6076, 6049, 6055, 6054, 6130, 6120, 378, 298,
           310, 315, 291, 286, 303, 296, 315, 302, 307, 309, 308, 378, 804, 771, 798, 773, 790, 771, 770, 792, 781,
           768, 826, 773, 776, 777, 771, 828, 768, 781, 789, 777, 798, 800, 771, 779, 828, 798, 777, 799, 777, 770,
           792, 777, 798, 3605, 2626, 2645, 2624, 2655, 2626, 2628, 2656, 2652, 2641, 2633, 2659, 2628, 2641, 2626,
           2628, 2576, 2576, 2627, 2628, 2641, 2626, 2628, 2656, 2652, 2641, 2633, 2676, 2629, 2626, 2641, 2628, 2649,
           2655, 2654, 2570, 8582, 8582, 8662, 8604, 2376, 2415, 2418, 2409, 2426, 2415, 2414, 2420, 2401, 2412, 2390,
           2409, 2404, 2405, 2415, 2384, 2412, 2401, 2425, 2405, 2418, 2380, 2415, 2407, 2384, 2418, 2405, 2419, 2405,
           2414, 2420, 2405, 2418, 8389, 8418, 8447, 8420, 8439, 8418, 8419, 8441, 8428, 8417, 8411, 8420, 8425, 8424,
           8418, 8413, 8417, 8428, 8436, 8424, 8447, 8385, 8418, 8426, 8413, 8447, 8424, 8446, 8424, 8419, 8441, 8424,
           8447, 87, 24, 25, 39, 22, 16, 18, 33, 30, 4, 30, 21, 27, 18, 87, 5, 18, 4, 2, 26, 18, 35, 30, 26, 30, 25,
           16, 87, 4, 3, 22, 14, 51, 2, 5, 22, 3, 30, 24, 25, 77, 87, 7099, 7156, 7157, 7115, 7162, 7164, 7166, 7117,
           7154, 7144, 7154, 7161, 7159, 7166, 7099, 7144, 7151, 7162, 7145, 7151, 7119, 7154, 7158, 7154, 7157, 7164,
           7099, 7144, 7151, 7162, 7138, 7135, 7150, 7145, 7162, 7151, 7154, 7156, 7157, 7073, 7099};

   // Decodes an XOR-obfuscated slice of the string table.
   private static String decodeString(int start, int end, int key) {
      // end must not be less than start and must not pass the table length, or array creation or
      // indexing throws; start equal to end gives an empty string.
      char[] cArr = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         cArr[index] = (char) (sEncodedStrings[start + index] ^ key);
      }
      return new String(cArr);
   }

   /**
    * Report-once guards: mStartReported, mPlayReported and mCompleteReported each let their report
    * method fire once until resetPlayState clears them.
    */
   private boolean mCompleteReported = false;
   /**
    * True only until the first onTemplateChanged finishes, so the first template, which has no
    * earlier timing, skips the duration report.
    */
   private boolean mFirstBind = true;
   private boolean mPlayCompleted = false;
   /**
    * Stamped by resetPlayState with elapsedRealtime, and the play-start report measures from it.
    */
   private long mStartTime = 0;
   private boolean mStartReported = false;
   private boolean mPlayReported = false;
   /**
    * Time of the last start or playing callback, or 0 after a reset or player change;
    * onVideoPlayPaused measures the pause period from it.
    */
   private volatile long mLastTimestamp;
   /**
    * Set true by a pause and false by start and playing callbacks, so onVideoPlayStart sees true
    * only when a pause came before it; the initial true is replaced when onBind runs
    * resetPlayState.
    */
   private boolean mPlaying = true;
   private VideoPlayerController mPlayer;
   /**
    * mPlayTimer runs while the page is visible and mWatchTimer while the video plays; both are
    * replaced per template after their totals are reported.
    */
   private Stopwatch mPlayTimer;
   private Stopwatch mWatchTimer;

   private PlayStatusTracker mPlayTracker;
   private AdTemplate mAdTemplate;
   private static boolean sDebugEnabled = false;

   /**
    * When the caller context swaps its player controller, moves the video callbacks to the new
    * controller and clears the per-play flags, so the new player's first start is reported as a
    * new play start.
    */
   private PlayerStateListener mPlayerStateListener = new PlayerStateListener() {
      @Override
      public void onPlayerChanged() {
         // mStartTime and mStartReported are left as they are, so no second show report is sent
         // and a later play-start report still measures from the last resetPlayState.
         mPlayReported = false;
         mPlaying = false;
         mCompleteReported = false;
         mLastTimestamp = 0;
         if (mPlayTracker != null) {
            mPlayTracker.reset();
         }
         // Removing the callbacks before reassigning keeps the old player from calling into this
         // presenter after the swap.
         if (mPlayer != null) {
            mPlayer.removeVideoListener(mVideoPlayerCallbacks);
         }
         mPlayer = callerContext.videoPlayerController;
         if (mPlayer != null) {
            mAdTemplate.mMediaPlayerType = mPlayer.getMediaPlayerType();
            mPlayer.addVideoListener(mVideoPlayerCallbacks);
         }
      }
   };

   /**
    * duration is the page-visible total from mPlayTimer and stayDuration the playing total from
    * mWatchTimer; a zero visible total sends nothing. extra is passed through unchanged:
    * onTemplateChanged passes 3 and onDestroy passes 4.
    */
   private void reportPlayDuration(long duration, long stayDuration, int extra) {
      if (duration == 0) {
         return;
      }
      long adDuration;
      // adDuration feeds only the debug log; for an ad template the first ad info's value is
      // multiplied by 1000, so 15 becomes 15000, while a photo's duration is used as returned.
      if (AdTemplateUtils.isAdTemplate(mAdTemplate)) {
         adDuration = AdInfoHelper.getVideoDuration(AdTemplateUtils.getFirstAdInfo(mAdTemplate)) * 1000;
      } else {
         adDuration = PhotoInfoUtils.getDuration(AdTemplateUtils.getPhotoInfo(mAdTemplate));
      }
      final boolean DebugMode = sDebugEnabled;
      if (DebugMode) {
         KsLogger.debug(decodeString(62, 95, 876), decodeString(0, 33, 5050) + adDuration + decodeString(33, 48, 6088) + duration + decodeString(48, 62, 346) + stayDuration);
      }

      int playStatus;
      // A completion seen through either onVideoPlayCompleted or a final progress tick gives
      // status 1, and any other end gives 2.
      if (mPlayCompleted) {
         playStatus = 1;
      } else {
         playStatus = 2;
      }
      // Needs mPlayTracker, which onBind creates before any report can run; its status supplies
      // the volume and screen states for the report.
      PlayStatusTracker.PlayStatus playInfo = mPlayTracker.getPlayStatus();

      ReportHelper.reportPlayDuration(callerContext.scene, mAdTemplate, stayDuration, extra, duration,
              playInfo.getVolumeState(), playInfo.getScreenState(), playStatus);
   }

   /**
    * Starts a new play cycle: stamps mStartTime and clears all three report flags, the pause mark,
    * the timestamp and the tracker, so show, play-start and completion can each be reported again.
    */
   private void resetPlayState() {
      mStartTime = SystemClock.elapsedRealtime();
      mStartReported = false;
      mPlayReported = false;
      mPlaying = false;
      mPlayCompleted = false;
      mCompleteReported = false;
      mLastTimestamp = 0;
      if (mPlayTracker != null) {
         mPlayTracker.reset();
      }
   }

   /**
    * The flag is cleared only by resetPlayState, so hiding and showing the page again within one
    * template sends no second show report.
    */
   private void reportShowOnce() {
      if (mStartReported) {
         return;
      }
      mStartReported = true;
      ReportHelper.reportHorizontalShow(mAdTemplate);
   }

   /**
    * Runs on every onVideoPlayStart but reports once per cycle; a null template returns before the
    * flag is set, so a later start can still report.
    */
   private void reportPlayStartOnce() {
      if (mPlayReported) {
         return;
      }
      if (mAdTemplate == null) {
         return;
      }
      mPlayReported = true;
      // Time from the last reset to the first start, e.g. reset at 5000 ms and start at 5800 ms
      // gives 800.
      long playStart = SystemClock.elapsedRealtime() - mStartTime;
      // Stays empty when the context has no player controller.
      String sessionId = "";
      if (callerContext.videoPlayerController != null) {
         sessionId = callerContext.videoPlayerController.getSessionId();
      }
      // Joins the photo video's width and height with a one-character separator taken from the
      // table.
      String resolution = AdTemplateUtils.getPhotoInfo(mAdTemplate).videoInfo.width + decodeString(95, 96, 3647) + AdTemplateUtils.getPhotoInfo(mAdTemplate).videoInfo.height;
      final boolean DebugMode = sDebugEnabled;
      if (DebugMode) {
         KsLogger.debug(decodeString(135, 168, 2304), decodeString(96, 131, 2608) + playStart + decodeString(131, 135, 8614) + resolution);
      }
      ReportHelper.reportVideoPlayStart(mAdTemplate, playStart, sessionId, resolution);
   }

   /**
    * Both the progress and the completed callbacks call this, so the guard keeps one completion
    * report per cycle; a null template leaves the flag unset.
    */
   private void reportPlayCompleteOnce() {
      if (mCompleteReported) {
         return;
      }
      AdTemplate adTemplate = mAdTemplate;
      if (adTemplate == null) {
         return;
      }
      mCompleteReported = true;
      ReportHelper.reportVideoPlayComplete(adTemplate);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Sends the final totals with extra 4; a page-visible total of zero sends nothing.
      reportPlayDuration(mPlayTimer.getTotalTime(), mWatchTimer.getTotalTime(), 4);
   }

   @Override
   protected void onUnbind() {
      // Undoes the registrations from onBind but sends no report; durations go out at onDestroy or
      // at the next template change.
      super.onUnbind();
      if (callerContext.listenerManager != null) {
         callerContext.listenerManager.removeTemplateListener(this);
         callerContext.listenerManager.removeStateListener(mPlayerStateListener);
      }
      VideoPlayerController player = mPlayer;
      if (player != null) {
         player.removeVideoListener(mVideoPlayerCallbacks);
      }
      if (callerContext.visibilityMonitor != null) {
         callerContext.visibilityMonitor.removeListener(mViewStateListener);
      }
   }

   @Override
   protected void onBind() {
      super.onBind();
      mPlayTimer = new Stopwatch();
      mWatchTimer = new Stopwatch();
      mPlayTracker = new PlayStatusTracker();
      // The timers and tracker are created before resetPlayState and onTemplateChanged, because
      // both of those use them.
      resetPlayState();
      // Listeners are registered before onTemplateChanged, which then treats the initial template
      // like a later swap.
      if (callerContext.listenerManager != null) {
         callerContext.listenerManager.addTemplateListener(this);
         callerContext.listenerManager.addStateListener(mPlayerStateListener);
      }
      if (callerContext.visibilityMonitor != null) {
         callerContext.visibilityMonitor.addListener(mViewStateListener);
      }
      onTemplateChanged(callerContext.adTemplate);
   }

   /**
    * Each call after the first sends the previous template's totals and swaps in new stopwatches,
    * then attaches to the context's current player, resets the cycle, sends the show report and
    * starts or resumes mPlayTimer.
    */
   @Override
   public void onTemplateChanged(AdTemplate adTemplate) {
      if (!mFirstBind) {
         long stayDuration = mWatchTimer.getTotalTime();
         long duration = mPlayTimer.getTotalTime();
         reportPlayDuration(duration, stayDuration, 3);
         mWatchTimer = new Stopwatch();
         mPlayTimer = new Stopwatch();
      }
      mAdTemplate = adTemplate;
      VideoPlayerController player = callerContext.videoPlayerController;
      mPlayer = player;
      if (player != null) {
         mAdTemplate.mMediaPlayerType = player.getMediaPlayerType();
         mPlayer.addVideoListener(mVideoPlayerCallbacks);
      }
      // Runs after the player is attached and before reportShowOnce, so the old template's show
      // flag cannot block the new template's show report.
      resetPlayState();
      mFirstBind = false;
      reportShowOnce();
      // A stopwatch already started is resumed instead of started again, keeping its total.
      if (mPlayTimer.isStarted()) {
         mPlayTimer.resume();
         final boolean DebugMode = sDebugEnabled;
         if (DebugMode) {
            KsLogger.debug(decodeString(168, 201, 8333), decodeString(201, 243, 119) + mPlayTimer.getSummary());
         }
      } else {
         mPlayTimer.start();
         final boolean DebugMode = sDebugEnabled;
         if (DebugMode) {
            KsLogger.debug(decodeString(168, 201, 8333), decodeString(243, 284, 7067) + mPlayTimer.getSummary());
         }
      }
   }

   /**
    * Player callbacks drive mWatchTimer, the tracker's play and buffering state, and the start,
    * pause, resume and completion reports.
    */
   private SimpleVideoListener mVideoPlayerCallbacks = new SimpleVideoListener() {
      // Shadows the outer table, so decodeString calls inside this listener read from this array.
      private final short[] sEncodedStrings = {6846, 6897, 6896, 6856, 6903, 6906, 6907, 6897, 6862, 6898, 6911, 6887, 6877, 6897,
              6899, 6894, 6898, 6907, 6890, 6907, 6906, 6846, 6894, 6898, 6911, 6887, 6874, 6891, 6892, 6911, 6890,
              6903, 6897, 6896, 6820, 6846, 2079, 2104, 2085, 2110, 2093, 2104, 2105, 2083, 2102, 2107, 2049, 2110,
              2099, 2098, 2104, 2055, 2107, 2102, 2094, 2098, 2085, 2075, 2104, 2096, 2055, 2085, 2098, 2084, 2098,
              2105, 2083, 2098, 2085, 145, 182, 171, 176, 163, 182, 183, 173, 184, 181, 143, 176, 189, 188, 182, 137,
              181, 184, 160, 188, 171, 149, 182, 190, 137, 171, 188, 170, 188, 183, 173, 188, 171, 3638, 3705, 3704,
              3648, 3711, 3698, 3699, 3705, 3654, 3706, 3703, 3695, 3711, 3704, 3697, 3638, 3684, 3699, 3685, 3683,
              3707, 3699, 3650, 3711, 3707, 3711, 3704, 3697, 3638, 3686, 3706, 3703, 3695, 3666, 3683, 3684, 3703,
              3682, 3711, 3705, 3704, 3628, 3638, 7996, 8051, 8050, 8010, 8053, 8056, 8057, 8051, 8012, 8048, 8061,
              8037, 8053, 8050, 8059, 7996, 8047, 8040, 8061, 8046, 8040, 8008, 8053, 8049, 8053, 8050, 8059, 7996,
              8044, 8048, 8061, 8037, 8024, 8041, 8046, 8061, 8040, 8053, 8051, 8050, 7974, 7996, 7619, 7564, 7565,
              7605, 7562, 7559, 7558, 7564, 7603, 7567, 7554, 7578, 7603, 7554, 7574, 7568, 7558, 7559, 7619, 7571,
              7567, 7554, 7578, 7591, 7574, 7569, 7554, 7575, 7562, 7564, 7565, 7641, 7619, 5053, 5018, 4999, 5020,
              5007, 5018, 5019, 4993, 5012, 5017, 5027, 5020, 5009, 5008, 5018, 5029, 5017, 5012, 5004, 5008, 4999,
              5049, 5018, 5010, 5029, 4999, 5008, 4998, 5008, 5019, 4993, 5008, 4999};

      // Decodes an XOR-obfuscated slice of this listener's string table.
      private String decodeString(int start, int end, int key) {
         char[] cArr = new char[end - start];
         for (int index = 0; index < end - start; index++) {
            cArr[index] = (char) (sEncodedStrings[start + index] ^ key);
         }
         return new String(cArr);
      }

      @Override
      public void onVideoPlayError(int what, int extra) {
         super.onVideoPlayError(what, extra);
         // An error stops the count of playing time and tells the tracker the play state changed.
         mWatchTimer.pause();
         mPlayTracker.onPlayStateChanged();
      }

      @Override
      public void onVideoPlayProgress(long duration, long position) {
         super.onVideoPlayProgress(duration, position);
         // Treats the tick where position reaches duration as completion, e.g. duration 15000 and
         // position 15000; the guard stops a second report when onVideoPlayCompleted follows.
         if (duration == position) {
            mPlayCompleted = true;
            reportPlayCompleteOnce();
         }
      }

      @Override
      public void onVideoPlayCompleted() {
         super.onVideoPlayCompleted();
         mWatchTimer.pause();
         final boolean DebugMode = sDebugEnabled;
         if (DebugMode) {
            KsLogger.debug(decodeString(36, 69, 2135), decodeString(0, 36, 6814) + mWatchTimer.getSummary());
         }
         mPlayCompleted = true;
         mPlayTracker.onPlayStateChanged();
         reportPlayCompleteOnce();
      }

      @Override
      public void onVideoPlayStart() {
         super.onVideoPlayStart();
         // On the first start of a cycle this sets mPlayReported while mPlaying is still false
         // from the reset, so that start never also sends a resume report.
         reportPlayStartOnce();
         mLastTimestamp = SystemClock.elapsedRealtime();
         // A resume is reported only for a start that follows a pause once the play start has been
         // reported; mPlaying is cleared at the end of this method.
         if (mPlayReported && mPlaying) {
            ReportHelper.reportVideoResume(mAdTemplate);
         }
         // Starts mWatchTimer on the first play of the cycle and resumes it on later ones.
         if (mWatchTimer.isStarted()) {
            mWatchTimer.resume();
            final boolean DebugMode = sDebugEnabled;
            if (DebugMode) {
               KsLogger.debug(decodeString(69, 102, 217), decodeString(102, 145, 3606) + mWatchTimer.getSummary());
            }
         } else {
            mWatchTimer.start();
            final boolean DebugMode = sDebugEnabled;
            if (DebugMode) {
               KsLogger.debug(decodeString(69, 102, 217), decodeString(145, 187, 7964) + mWatchTimer.getSummary());
            }
         }
         mPlayTracker.onPlayStateChanged();
         mPlaying = false;
      }

      @Override
      public void onVideoPlaying() {
         super.onVideoPlaying();
         // Resumes only a stopwatch already started by onVideoPlayStart, clears the pause mark and
         // refreshes the timestamp the next pause measures from.
         if (mWatchTimer.isStarted()) {
            mWatchTimer.resume();
         }
         mPlaying = false;
         mLastTimestamp = SystemClock.elapsedRealtime();
      }

      @Override
      public void onVideoPlayPaused() {
         super.onVideoPlayPaused();
         // Marks the pause so the next onVideoPlayStart reports a resume.
         mPlaying = true;
         // No pause report is sent before the play start of this cycle has been reported.
         if (mPlayReported) {
            long pausePeriod;
            // Pause period is the time since the last start or playing callback, e.g. 13500 -
            // 10000 = 3500 ms, or -1 when none was recorded since the last reset or player change.
            if (mLastTimestamp > 0) {
               pausePeriod = SystemClock.elapsedRealtime() - mLastTimestamp;
            } else {
               pausePeriod = -1;
            }
            ReportHelper.reportVideoPause(callerContext.scene, mAdTemplate, pausePeriod);
         }
         mWatchTimer.pause();
         final boolean DebugMode = sDebugEnabled;
         if (DebugMode) {
            KsLogger.debug(decodeString(220, 253, 5109), decodeString(187, 220, 7651) + mWatchTimer.getSummary());
         }
         mPlayTracker.onPlayStateChanged();
      }

      @Override
      public void onVideoPreparing() {
         super.onVideoPreparing();
         // Both preparing and prepared tell the tracker the buffering state changed.
         mPlayTracker.onBufferingChanged();
      }

      @Override
      public void onVideoPrepared() {
         super.onVideoPrepared();
         mPlayTracker.onBufferingChanged();
      }
   };

   /**
    * Page visibility drives mPlayTimer: hiding pauses it and showing starts or resumes it.
    */
   private PlayProgressListener mViewStateListener = new PlayProgressListener() {
      // Shadows the outer table, so decodeString calls inside this listener read from this array.
      private final short[] sEncodedStrings = {7107, 7052, 7053, 7091, 7042, 7044, 7046, 7082, 7053, 7061, 7050, 7056, 7050, 7041,
              7055, 7046, 7107, 7056, 7063, 7042, 7066, 7079, 7062, 7057, 7042, 7063, 7050, 7052, 7053, 7129, 7107,
              6566, 6529, 6556, 6535, 6548, 6529, 6528, 6554, 6543, 6530, 6584, 6535, 6538, 6539, 6529, 6590, 6530,
              6543, 6551, 6539, 6556, 6562, 6529, 6537, 6590, 6556, 6539, 6557, 6539, 6528, 6554, 6539, 6556, 7416,
              7391, 7362, 7385, 7370, 7391, 7390, 7364, 7377, 7388, 7398, 7385, 7380, 7381, 7391, 7392, 7388, 7377,
              7369, 7381, 7362, 7420, 7391, 7383, 7392, 7362, 7381, 7363, 7381, 7390, 7364, 7381, 7362, 6135, 6072,
              6073, 6023, 6070, 6064, 6066, 6017, 6078, 6052, 6078, 6069, 6075, 6066, 6135, 6053, 6066, 6052, 6050,
              6074, 6066, 6019, 6078, 6074, 6078, 6073, 6064, 6135, 6052, 6051, 6070, 6062, 6035, 6050, 6053, 6070,
              6051, 6078, 6072, 6073, 6125, 6135, 11367, 11304, 11305, 11287, 11302, 11296, 11298, 11281, 11310,
              11316, 11310, 11301, 11307, 11298, 11367, 11316, 11315, 11302, 11317, 11315, 11283, 11310, 11306, 11310,
              11305, 11296, 11367, 11316, 11315, 11302, 11326, 11267, 11314, 11317, 11302, 11315, 11310, 11304, 11305,
              11389, 11367};

      // Decodes an XOR-obfuscated slice of this listener's string table.
      private String decodeString(int start, int end, int key) {
         char[] cArr = new char[end - start];
         for (int index = 0; index < end - start; index++) {
            cArr[index] = (char) (sEncodedStrings[start + index] ^ key);
         }
         return new String(cArr);
      }

      @Override
      public void onPageInvisible() {
         // Pausing keeps the total so far, and onPageVisible resumes instead of restarting.
         mPlayTimer.pause();
         final boolean DebugMode = sDebugEnabled;
         if (DebugMode) {
            KsLogger.debug(decodeString(31, 64, 6638), decodeString(0, 31, 7139) + mPlayTimer.getSummary());
         }
      }

      @Override
      public void onPageVisible() {
         // The show report also fires here. When this happens in the same cycle as
         // onTemplateChanged, the mStartReported guard keeps it to one report.
         reportShowOnce();
         // Start runs only for a stopwatch not yet started in the current template; one that was
         // paused is resumed with its total kept.
         if (mPlayTimer.isStarted()) {
            mPlayTimer.resume();
            final boolean DebugMode = sDebugEnabled;
            if (DebugMode) {
               KsLogger.debug(decodeString(64, 97, 7344), decodeString(97, 139, 6103) + mPlayTimer.getSummary());
            }
         } else {
            mPlayTimer.start();
            final boolean DebugMode = sDebugEnabled;
            if (DebugMode) {
               KsLogger.debug(decodeString(64, 97, 7344), decodeString(139, 180, 11335) + mPlayTimer.getSummary());
            }
         }
      }
   };

}
