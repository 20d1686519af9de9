/*
 * Runs a landscape ad video player inside a presenter. On bind it sizes the player view to a 16:9
 * height, wires gestures, buttons and seek bars, then loads the cover and builds a fresh
 * VideoPlayerController for the current ad template. Player callbacks from the anonymous
 * SimpleVideoListener switch the loading animation, replay button, backgrounds and control bars.
 * WeakHandler message 6666 collapses the full bottom controller to the thin progress bar five
 * seconds after it is shown or after a seek ends. Network state picks an error layer, a
 * mobile-network confirmation prompt, or immediate playback. Listeners share mIsSeeking, mDuration
 * and mPausedByFocus, and onUnbind detaches what onBind registered.
 */
package com.kwad.horizontal.detailvideo;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ksad.download.utils.NetworkStateChecker;
import com.kwad.horizontal.manager.AdInitManager;
import com.kwad.horizontal.videodetail.VideoPlayerController;
import com.kwad.horizontal.videodetail.base.BasePresenter;
import com.kwad.sdk.AdImageKey;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.video.DetailVideoView;
import com.kwad.sdk.contentalliance.detail.video.SimpleVideoListener;
import com.kwad.sdk.contentalliance.widget.KsAdFrameLayout;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.ItemChangeListener;
import com.kwad.sdk.core.visibility.PlayProgressListener;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.bumptech.glide.Glide;
import com.kwad.sdk.utils.DeviceUtils;
import com.kwad.sdk.utils.ScreenUtils;
import com.kwad.sdk.utils.TimeFormatUtils;
import com.kwad.sdk.utils.ToastUtils;
import com.kwad.sdk.utils.ViewUtils;
import com.kwad.sdk.utils.WeakHandler;

/**
 * 横向视频播放器
 */
public class HorizontalDetailVideoPresenter extends BasePresenter implements WeakHandler.HandlerCallback {

  // 字符串按位异或编码存放
  private static short[] sEncodedChars = {32506, 29668, 30337, 22610, 29441, 24312, 24437, 28578, -8539, 29254,
          -24236, 28339, 28430, 21686, 19688, -20378, -21360, 21633, 31593, 31587, 24867, 24752, 28670, 28269, 23867,
          23209, 17877, 31722, -24899, -27701, -2977, -32604, -25954, -32634, 29407, 21405, -27733, -30285, 1863,
          1876, 1876, 1876, 1876, 1876, 1876};
  /**
   * Shown on the play button while the video runs; mPlayImgRes is shown while it is paused, and
   * every play/pause path swaps between the two.
   */
  private final int mPauseImgRes = R.drawable.ksad_horizontal_detail_video_pause_img;
  private final int mPlayImgRes = R.drawable.ksad_horizontal_detail_video_play_img;
  private AdTemplate mAdTemplate;
  private ImageView mFirstFrameView;
  private ImageView mFirstFrameBgView;
  private VideoPlayerController mPlayController;
  private TextView mErrorContentView;
  private TextView mErrorButton;
  private ImageView mPlayButton;
  private View mBottomController;
  private TextView mPlayTimeView;
  private TextView mTotalTimeView;
  private TextView mReplayButton;
  private SeekBar mControllerProgress;
  private SeekBar mBottomProgress;
  private View mTopBg;
  private View mBottomBg;
  private View mTotalBg;
  private ImageView mBackButton;
  private View mPlayerView;
  /**
   * Taken from callerContext.visibilityMonitor in onBind and kept so onUnbind removes
   * mAppStateListener from the same monitor.
   */
  private VisibilityMonitor mPlayStateNotifier;
  /**
   * Set in onBind to screen width * 9 / 16, e.g. a 1080 px wide screen gives 9720 / 16 = 607 px
   * with integer division; zero means the player view is not resized.
   */
  private int mVideoHeight;
  private DetailVideoView mVideoView;
  private View mErrorLayout;
  private LottieAnimationView mLoadingView;
  private ImageView mCenterPlayButton;
  private KsAdFrameLayout mContainer;
  private WeakHandler mHandler;
  /**
   * Becomes true when onVideoPlaying fires and false on completion, error or reaching the end;
   * both tap gestures do nothing while it is false.
   */
  private boolean mIsPaused = false;
  /**
   * True only between onStartTrackingTouch and onStopTrackingTouch; while set, progress callbacks
   * stop updating the bars and time text, and a pause does not swap the play icon.
   */
  private boolean mIsSeeking = false;
  /**
   * Last duration in milliseconds from onVideoPlayProgress, reset to 0 by preparePlayer; the seek
   * listener uses it to turn a 0–100 bar value into a position.
   */
  private long mDuration;
  /**
   * Position in milliseconds where the current drag began, reported together with the end position
   * when the drag stops.
   */
  private long mSeekStartPosition = 0;
  private GestureDetector mGestureDetector;
  /**
   * Set only when a page-invisible event paused a playing video, so onPageVisible resumes just the
   * playback it paused itself.
   */
  private boolean mPausedByFocus = false;
  /**
   * Receives every player event from the current controller and keeps the overlay views, loading
   * animation and control mode in step with playback.
   */
  private SimpleVideoListener mVideoPlayCallback = new SimpleVideoListener() {
    // 日志字符串按位异或编码存放
    private short[] mEncodedLogChars = {4661, 4626, 4623, 4628, 4615, 4626, 4627, 4617, 4636, 4625, 4651, 4628, 4633,
            4632, 4626, 4653, 4625, 4636, 4612, 4632, 4623, 4653, 4623, 4632, 4622, 4632, 4627, 4617, 4632, 4623, 563,
            562, 522, 565, 568, 569, 563, 524, 558, 569, 556, 573, 558, 569, 568, 636, 121, 94, 67, 88, 75, 94, 95,
            69, 80, 93, 103, 88, 85, 84, 94, 97, 93, 80, 72, 84, 67, 97, 67, 84, 66, 84, 95, 69, 84, 67, 1595, 1594,
            1538, 1597, 1584, 1585, 1595, 1540, 1592, 1589, 1581, 1553, 1574, 1574, 1595, 1574, 1652, 3965, 3930,
            3911, 3932, 3919, 3930, 3931, 3905, 3924, 3929, 3939, 3932, 3921, 3920, 3930, 3941, 3929, 3924, 3916,
            3920, 3911, 3941, 3911, 3920, 3910, 3920, 3931, 3905, 3920, 3911, 89, 88, 96, 95, 82, 83, 89, 102, 90,
            87, 79, 117, 89, 91, 70, 90, 83, 66, 83, 82, 22, 1630, 1657, 1636, 1663, 1644, 1657, 1656, 1634, 1655,
            1658, 1600, 1663, 1650, 1651, 1657, 1606, 1658, 1655, 1647, 1651, 1636, 1606, 1636, 1651, 1637, 1651,
            1656, 1634, 1651, 1636, 6542, 6543, 6583, 6536, 6533, 6532, 6542, 6577, 6541, 6528, 6552, 6578, 6549,
            6528, 6547, 6549, 6593, 9592, 9567, 9538, 9561, 9546, 9567, 9566, 9540, 9553, 9564, 9574, 9561, 9556,
            9557, 9567, 9568, 9564, 9553, 9545, 9557, 9538, 9568, 9538, 9557, 9539, 9557, 9566, 9540, 9557, 9538,
            2064, 2065, 2089, 2070, 2075, 2074, 2064, 2095, 2067, 2078, 2054, 2095, 2078, 2058, 2060, 2074, 2075,
            2143, 7876, 7907, 7934, 7909, 7926, 7907, 7906, 7928, 7917, 7904, 7898, 7909, 7912, 7913, 7907, 7900,
            7904, 7917, 7925, 7913, 7934, 7900, 7934, 7913, 7935, 7913, 7906, 7928, 7913, 7934, 8468, 8469, 8493,
            8466, 8479, 8478, 8468, 8491, 8471, 8474, 8450, 8505, 8462, 8477, 8477, 8478, 8457, 8466, 8469, 8476,
            8491, 8474, 8462, 8456, 8478, 8479, 8539, 2211, 2180, 2201, 2178, 2193, 2180, 2181, 2207, 2186, 2183,
            2237, 2178, 2191, 2190, 2180, 2235, 2183, 2186, 2194, 2190, 2201, 2235, 2201, 2190, 2200, 2190, 2181,
            2207, 2190, 2201, 1329, 1328, 1288, 1335, 1338, 1339, 1329, 1294, 1330, 1343, 1319, 1308, 1323, 1336,
            1336, 1339, 1324, 1335, 1328, 1337, 1294, 1330, 1343, 1319, 1335, 1328, 1337, 1406};

    // Builds a string of length end - start by XOR-ing each short of mEncodedLogChars in [start,
    // end) with key; used only for the debug log tag and message.
    private String decodeLogString(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
        chars[index] = (char) (mEncodedLogChars[start + index] ^ key);
      }
      return new String(chars);
    }

    @Override
    public void onVideoPlayCompleted() {
      super.onVideoPlayCompleted();
      KsLogger.debug(decodeLogString(93, 123, 3893), decodeLogString(123, 144, 54));
      hideLoading();
      mIsPaused = false;
      // Cancels any pending auto-collapse, which would otherwise switch to mode 2 and hide the
      // back button and top background that completion has just shown.
      mHandler.removeMessages(6666);
      mBackButton.setVisibility(View.VISIBLE);
      mReplayButton.setVisibility(View.VISIBLE);
      mTotalBg.setVisibility(View.VISIBLE);
      mBottomBg.setVisibility(View.VISIBLE);
      mTopBg.setVisibility(View.VISIBLE);
      setControlMode(0);
    }

    @Override
    public void onVideoPrepared() {
      super.onVideoPrepared();
      KsLogger.debug(decodeLogString(0, 30, 4733), decodeLogString(30, 46, 604));
      hideLoading();
      // Playback is resumed once the player reports it is prepared; the end-of-video overlay views
      // are hidden for the new run.
      mPlayController.resumeIfReady();
      mBackButton.setVisibility(View.GONE);
      mReplayButton.setVisibility(View.GONE);
      mTotalBg.setVisibility(View.GONE);
      mBottomBg.setVisibility(View.GONE);
      mTopBg.setVisibility(View.GONE);
    }


    @Override
    public void onVideoPlaying() {
      super.onVideoPlaying();
      // Setting this flag here is what enables the single-tap and double-tap gestures from the
      // first frame played onward.
      mIsPaused = true;
      KsLogger.debug(decodeLogString(144, 174, 1558), decodeLogString(174, 191, 6625));
      mPlayButton.setImageDrawable(getContext().getResources().getDrawable(mPauseImgRes));
      mReplayButton.setVisibility(View.GONE);
      mTotalBg.setVisibility(View.GONE);
      mBottomBg.setVisibility(View.GONE);
    }

    @Override
    public void onVideoPlayPaused() {
      super.onVideoPlayPaused();
      KsLogger.debug(decodeLogString(191, 221, 9520), decodeLogString(221, 239, 2175));
      hideLoading();
      mReplayButton.setVisibility(View.GONE);
      mTotalBg.setVisibility(View.GONE);
      mBottomBg.setVisibility(View.GONE);
      // A pause caused by onStartTrackingTouch keeps the current icon; onStopTrackingTouch sets
      // the pause image again when the drag ends.
      if (!mIsSeeking) {
        mPlayButton.setImageDrawable(getContext().getResources().getDrawable(mPlayImgRes));
      }
    }

    @Override
    public void onVideoPlayBufferingEnd() {
      super.onVideoPlayBufferingEnd();
      KsLogger.debug(decodeLogString(239, 269, 7820), decodeLogString(269, 296, 8571));
      hideLoading();
      mReplayButton.setVisibility(View.GONE);
      mTotalBg.setVisibility(View.GONE);
    }

    @Override
    public void onVideoPlayBufferingStart() {
      super.onVideoPlayBufferingStart();
      KsLogger.debug(decodeLogString(296, 326, 2283), decodeLogString(326, 354, 1374));
      showLoading();
      mReplayButton.setVisibility(View.GONE);
      mTotalBg.setVisibility(View.GONE);
    }

    @Override
    public void onVideoPlayError(int what, int extra) {
      KsLogger.debug(decodeLogString(46, 76, 49), decodeLogString(76, 93, 1620));
      super.onVideoPlayError(what, extra);
      hideLoading();
      mIsPaused = false;
      // Shows the network error layer whose button retries through resetPlayback, and hides both
      // control bars.
      setErrorState(1);
      setControlMode(0);
      mReplayButton.setVisibility(View.GONE);
      mTotalBg.setVisibility(View.GONE);

    }

    @Override
    public void onVideoPlayProgress(long duration, long position) {
      super.onVideoPlayProgress(duration, position);
      // Percent is computed in float, e.g. position 30000 ms of duration 120000 ms gives 25.
      mDuration = duration;
      int progress = (int) ((position * 1.0f * 100) / duration);
      if (!mIsSeeking) {
        updateTimeText(position, duration);
        // Secondary progress comes from the controller's buffered progress, so both bars show
        // played and buffered amounts together.
        updateProgress(progress, mPlayController.getPlayerProgress());
      }
      // Reaching the exact end shows the same replay overlay and hidden controls as
      // onVideoPlayCompleted.
      if (position == duration) {
        mIsPaused = false;
        mBackButton.setVisibility(View.VISIBLE);
        mReplayButton.setVisibility(View.VISIBLE);
        mTotalBg.setVisibility(View.VISIBLE);
        mBottomBg.setVisibility(View.VISIBLE);
        mTopBg.setVisibility(View.VISIBLE);
        setControlMode(0);
      }
    }

    @Override
    public void onVideoPlayStart() {
      super.onVideoPlayStart();
      // The cover images stay up until the first frame starts, then both are hidden together.
      setFirstFrameVisibility(View.GONE);
      hideLoading();
    }
  };


  private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Only drags by the user update the time text; e.g. bar value 40 with mDuration 200000 ms
      // shows 80000 ms.
      if (fromUser) {
        long position = (long) ((progress * 1.0f * mDuration) / 100);
        updateTimeText(position, mDuration);
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      // The flag is set before pausing so the pause callback leaves the play icon unchanged during
      // the drag.
      mIsSeeking = true;
      if (mPlayController != null) {
        mPlayController.pausePlay();
      }
      // No collapse to the thin bar can happen while the finger is on the seek bar.
      mHandler.removeMessages(6666);
      mSeekStartPosition = (long) ((seekBar.getProgress() * 1.0f * mDuration) / 100);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      mIsSeeking = false;
      if (mPlayController != null) {
        // Playback resumes first and then jumps to the dropped position, which is derived from the
        // bar value the same way as in onProgressChanged.
        mPlayController.resumeIfReady();
        long position = (long) ((seekBar.getProgress() * 1.0f * mDuration) / 100);
        mPlayButton.setImageDrawable(getContext().getResources().getDrawable(mPauseImgRes));
        mPlayController.seekTo(position);
        updateTimeText(position, mDuration);
        // Reports the seek from the drag start to the drop point, then clears the start so the
        // next drag begins from zero.
        reportPlayEvent(mSeekStartPosition, position);
        mSeekStartPosition = 0;
      }
      // The five-second collapse timer restarts after every drag, even when no controller exists.
      mHandler.sendEmptyMessageDelayed(6666, 5 * 1000);
    }
  };

  private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      // A tap toggles between the full bottom controller (mode 1) and the thin progress bar (mode
      // 2), based on whether the controller is currently hidden.
      if (!mIsPaused) {
        return super.onSingleTapUp(e);
      }
      if (mBottomController.getVisibility() == View.GONE) {
        setControlMode(1);
      } else {
        setControlMode(2);
      }
      return super.onSingleTapUp(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
      if (!mIsPaused) {
        return super.onDoubleTap(e);
      }
      // Double tap mirrors the play button: pause a playing video, otherwise resume, and swap the
      // icon to match.
      if (mPlayController.isPlaying()) {
        mPlayController.pausePlay();
        mPlayButton.setImageDrawable(getContext().getResources().getDrawable(mPlayImgRes));
      } else {
        mPlayController.resumeIfReady();
        mPlayButton.setImageDrawable(getContext().getResources().getDrawable(mPauseImgRes));
      }
      return super.onDoubleTap(e);
    }
  };

  /**
   * Same XOR decoding as decodeLogString, reading the static sEncodedChars table; callers pass the
   * range and key for the text they need.
   */
  private static String decodeString(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int index = 0; index < end - start; index++) {
      chars[index] = (char) (sEncodedChars[start + index] ^ key);
    }
    return new String(chars);
  }

  /**
   * The end card presenter is added as a child at construction.
   */
  public HorizontalDetailVideoPresenter() {
    addPresenter(new PlayEndCardPresenter());
  }

  /**
   * @param mode 0 隐藏控制栏 1 显示底部控制栏与返回按钮 2 仅显示底部进度条
   */
  private void setControlMode(int mode) {
    // Mode 1 schedules message 6666, so the full controller falls back to mode 2 after five
    // seconds; values other than 0, 1 and 2 change no visibility.
    switch (mode) {
      case 0:
        mBottomController.setVisibility(View.GONE);
        mBottomProgress.setVisibility(View.GONE);
        break;
      case 1:
        mBottomController.setVisibility(View.VISIBLE);
        mBottomProgress.setVisibility(View.GONE);
        mBackButton.setVisibility(View.VISIBLE);
        mTopBg.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(6666, 5 * 1000);
        break;
      case 2:
        mBottomController.setVisibility(View.GONE);
        mBackButton.setVisibility(View.GONE);
        mTopBg.setVisibility(View.GONE);
        mBottomProgress.setVisibility(View.VISIBLE);
      default:
        break;
    }
    // Both seek bars are re-attached to mSeekBarListener on every call, whatever the mode.
    mControllerProgress.setOnSeekBarChangeListener(mSeekBarListener);
    mBottomProgress.setOnSeekBarChangeListener(mSeekBarListener);
  }

  private void updateProgress(int progress, int bufferProgress) {
    mBottomProgress.setProgress(progress);
    mBottomProgress.setSecondaryProgress(bufferProgress);
    mControllerProgress.setProgress(progress);
    mControllerProgress.setSecondaryProgress(bufferProgress);
  }

  private void updateTimeText(long currentTime, long totalTime) {
    mPlayTimeView.setText(TimeFormatUtils.formatTime(currentTime));
    mTotalTimeView.setText(TimeFormatUtils.formatTime(totalTime));
  }

  private void reportPlayEvent(long start, long end) {
    // E.g. start 10000 ms and end 45000 ms give 35 seconds and action 2 (forward); an end before
    // or equal to the start gives action 1.
    long playDuration = Math.abs(end - start) / 1000;
    int action = start < end ? 2 : 1;
    ReportHelper.reportVideoSeek(mAdTemplate, action, playDuration, start);
  }

  /**
   * @param errorType 0 隐藏错误提示 1 网络不可用 2 非 WiFi 网络播放确认
   */
  private void setErrorState(int errorType) {
    // Only one error layout exists, so each case rewrites its text and replaces the button's click
    // listener.
    switch (errorType) {
      case 0:
        mErrorLayout.setVisibility(View.GONE);
        break;
      case 1:
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorContentView.setText(decodeString(22, 34, 2899));
        mErrorButton.setText(decodeString(34, 38, 614));
        hideLoading();
        mErrorButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Retry rebuilds the player only when a network is connected; otherwise a toast is
            // shown and the error layer stays.
            if (NetworkStateChecker.isNetworkConnected(getContext())) {
              showLoading();
              resetPlayback();
            } else {
              ToastUtils.showNetworkErrorToast(getContext());
            }
          }
        });
        break;
      case 2:
        // Reports that the mobile-network prompt was shown before the layer becomes visible.
        ReportHelper.reportMobileNetworkTipShow(callerContext.adTemplate);
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorContentView.setText(decodeString(0, 18, 8617));
        mErrorButton.setText(decodeString(18, 22, 1422));
        hideLoading();
        mErrorButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showLoading();
            setErrorState(0);
            // Consent is recorded via AdInitManager before the current controller starts playing.
            AdInitManager.markMobileNetworkPlayConfirmed();
            //开始播放
            if (mPlayController != null) {
              mPlayController.startPlay(false);
            }
            ReportHelper.reportMobileNetworkTipClick(callerContext.adTemplate);
          }
        });
        break;
      default:
        break;

    }
  }

  private void setFirstFrameVisibility(int visibility) {
    mFirstFrameBgView.setVisibility(visibility);
    mFirstFrameView.setVisibility(visibility);
  }

  private void setupListeners() {
    // The player view gets the 16:9 height computed in onBind, which runs before this method.
    if (mVideoHeight > 0 && mPlayerView != null) {
      ViewGroup.LayoutParams params = mPlayerView.getLayoutParams();
      params.height = mVideoHeight;
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      mPlayerView.setLayoutParams(params);
    }
    //loading 动画
    mLoadingView.setRepeatMode(ValueAnimator.RESTART);
    mLoadingView.setRepeatCount(ValueAnimator.INFINITE);
    mLoadingView.setAnimation(R.raw.ksad_detail_loading_amin_new);
    //手势监听
    mGestureDetector = new GestureDetector(getContext(), mGestureListener);
    mContainer.removeGestureDetector(mGestureDetector);
    mContainer.addGestureDetector(mGestureDetector);
    //点击暂停-播放监听
    mPlayButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mPlayController.isPlaying()) {
          mPlayController.pausePlay();
          mPlayButton.setImageDrawable(getContext().getResources().getDrawable(mPlayImgRes));
        } else {
          mPlayController.resumeIfReady();
          mPlayButton.setImageDrawable(getContext().getResources().getDrawable(mPauseImgRes));
        }
      }
    });
    //重新播放监听
    mReplayButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clears the patch ad fields in callerContext before the replay is reported and the player
        // rebuilt.
        callerContext.patchAdTemplate = null;
        callerContext.patchAdRequested = false;
        ReportHelper.reportVideoReplay(mAdTemplate);
        resetPlayback();
      }
    });
    setupBackButton();
    // 错误提示层拦截点击，不向下层传递
    mErrorLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });
  }

  private void setupBackButton() {
    // The back button is looked up here rather than in findViews; it must exist before
    // onTemplateChanged, because resetPlayback changes its visibility.
    mBackButton = (ImageView) findViewById(R.id.ksad_horizontal_back_btn);
    mBackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Back is forwarded to the hosting activity only when one is attached.
        if (getActivity() != null) {
          getActivity().onBackPressed();
        }
      }
    });
  }

  /**
   * Full restart: hide error and controls, cancel auto-collapse, reload the cover, build a new
   * player, notify listeners, then show zero progress against the template's own duration.
   */
  private void resetPlayback() {
    setErrorState(0);
    setControlMode(0);
    mBackButton.setVisibility(View.GONE);
    mHandler.removeMessages(6666);
    loadCover();
    preparePlayer();
    // The page's player listeners are told of the new player.
    if (callerContext.listenerManager != null) {
      callerContext.listenerManager.notifyPlayerChanged();
    }
    // The total time comes from the template's photo info, since mDuration is 0 until the new
    // player reports progress.
    updateTimeText(0, PhotoInfoUtils.getDuration(AdTemplateUtils.getPhotoInfo(mAdTemplate)));
    updateProgress(0, 0);
  }

  private void hideLoading() {
    // The animation is cancelled only when it is running, and the view is hidden in every case.
    if (mLoadingView.isAnimating()) {
      mLoadingView.cancelAnimation();
    }
    mLoadingView.setVisibility(View.GONE);
  }

  //准备视频播放器并初始化
  private void preparePlayer() {
    // Duration is cleared before the null check, so seek math never uses a previous video's
    // length.
    mDuration = 0;
    if (mAdTemplate == null) {
      return;
    }
    // The old controller is paused and stopped before being replaced by a new one.
    if (mPlayController != null) {
      if (mPlayController.isPlaying()) {
        mPlayController.pausePlay();
      }
      mPlayController.stopPlayer();
    }
    mVideoView.setVideoInfo(mAdTemplate.photoInfo.videoInfo);
    mVideoView.setHorizontalVideo(true);
    mPlayController = new VideoPlayerController(callerContext.fragment, mVideoView, mAdTemplate);
    // Publishing the controller on callerContext lets other presenters sharing that context reach
    // the same player.
    callerContext.videoPlayerController = mPlayController;
    mPlayController.addVideoListener(mVideoPlayCallback);

    // No network shows error type 1; otherwise playback starts at once unless a mobile-network
    // confirmation is still needed off Wi-Fi.
    if (!NetworkStateChecker.isNetworkConnected(getContext())) {
      setErrorState(1);
      setControlMode(0);
    } else {
      if (!AdInitManager.needMobileNetworkConfirm() || DeviceUtils.isWifiConnected(getContext())) {
        setErrorState(0);
        showLoading();
        if (mPlayController != null) {
          mPlayController.startPlay(false);
          mAdTemplate.mMediaPlayerType = mPlayController.getCurrentPosition();
        }
      } else {
        // When confirmation is pending, only the center play button is shown; tapping the cover
        // continues through the listener set in loadCover.
        mCenterPlayButton.setVisibility(View.VISIBLE);
      }
    }

  }

  //封面加载
  private void loadCover() {
    if (mAdTemplate == null) {
      return;
    }
    // On Wi-Fi the cover is two black views and the method returns before any image loading or
    // click listener setup.
    if (DeviceUtils.isWifiConnected(getContext())) {
      mFirstFrameView.setBackgroundColor(Color.BLACK);
      mFirstFrameBgView.setBackgroundColor(Color.BLACK);
      setFirstFrameVisibility(View.VISIBLE);
      return;
    }
    setFirstFrameVisibility(View.VISIBLE);
    // Uses the poster image URL and falls back to the WebP cover URL when the poster URL is empty.
    String firstFrame = AdTemplateUtils.getPosterImageInfo(mAdTemplate).getUrl();
    if (TextUtils.isEmpty(firstFrame)) {
      firstFrame = AdTemplateUtils.getWebpCoverUrl(mAdTemplate);
    }
    String coverUrlBlur = AdTemplateUtils.getBlurCoverUrl(mAdTemplate);
    // The blurred cover fills the background view; the placeholder and error color is parsed from
    // the decoded string at range 38–45.
    Glide.with(callerContext.fragment)
            .load(coverUrlBlur)
            .placeholder(new ColorDrawable(Color.parseColor(decodeString(38, 45, 1892))))
            .error(new ColorDrawable(Color.parseColor(decodeString(38, 45, 1892))))
            .into(mFirstFrameBgView);
    Glide.with(callerContext.fragment)
            .load(firstFrame)
            .signature(new AdImageKey(firstFrame, mAdTemplate))
            .placeholder(new ColorDrawable(
                    Color.parseColor(decodeString(38, 45, 1892))))
            .error(new ColorDrawable(
                    Color.parseColor(decodeString(38, 45, 1892))))
            .into(mFirstFrameView);
    View.OnClickListener onClickListener = null;
    if (!DeviceUtils.isWifiConnected(getContext())) {
      onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          //封面点击
          mCenterPlayButton.setVisibility(View.GONE);
          // A cover tap starts playback when no confirmation is needed or Wi-Fi is up; otherwise
          // it shows the confirmation prompt (error type 2) with the controls hidden.
          if (!AdInitManager.needMobileNetworkConfirm() || DeviceUtils.isWifiConnected(getContext())) {
            setErrorState(0);
            AdInitManager.markMobileNetworkPlayConfirmed();
            // Playback starts only when a controller exists and is not paused.
            if (mPlayController != null && !mPlayController.isPaused()) {
              mPlayController.startPlay(false);
              mAdTemplate.mMediaPlayerType = mPlayController.getCurrentPosition();
            }
          } else {
            setErrorState(2);
            setControlMode(0);
          }
        }
      };
    }
    // Passing null removes any cover click listener when the Wi-Fi check made none.
    mFirstFrameView.setOnClickListener(onClickListener);

  }

  //Presenter bind生命周期调用
  @Override
  protected void onBind() {
    super.onBind();
    // The handler must exist before setupListeners and onTemplateChanged, because resetPlayback
    // calls mHandler.removeMessages.
    mHandler = new WeakHandler(this);
    mVideoHeight = ScreenUtils.getScreenWidth(getContext()) * 9 / 16;

    setupListeners();
    // The first resetPlayback happens here for the template already in callerContext; later
    // templates arrive through the listener registered next.
    onTemplateChanged(callerContext.adTemplate);
    if (callerContext.listenerManager != null) {
      callerContext.listenerManager.addTemplateListener(this);
    }
    mPlayStateNotifier = callerContext.visibilityMonitor;
    if (mPlayStateNotifier != null) {
      mPlayStateNotifier.addListener(mAppStateListener);
    }
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 6666:
        setControlMode(2);
      default:
        break;
    }
  }

  @Override
  public void onTemplateChanged(AdTemplate template) {
    // Seek and focus state are cleared before resetPlayback, so nothing from the previous template
    // carries into the new player.
    mAdTemplate = template;
    mSeekStartPosition = 0;
    mPausedByFocus = false;
    mIsSeeking = false;
    resetPlayback();
  }

  //所需的视图
  @Override
  protected void findViews() {
    super.findViews();
    mFirstFrameBgView = (ImageView) findViewById(R.id.ksad_horizontal_video_first_frame_bg_img);
    mFirstFrameView = (ImageView) findViewById(R.id.ksad_horizontal_video_first_frame);
    mVideoView = (DetailVideoView) findViewById(R.id.ksad_horizontal_video_player);
    mErrorLayout = findViewById(R.id.ksad_horizontal_detail_video_error_layout);
    mErrorContentView = (TextView) findViewById(R.id.ksad_horizontal_detail_video_error_content);
    mErrorButton = (TextView) findViewById(R.id.ksad_horizontal_detail_video_error_btn);
    mBottomController = findViewById(R.id.ksad_horizontal_detail_video_bottom_controller);
    mPlayButton = (ImageView) findViewById(R.id.ksad_horizontal_detail_video_bottom_controller_play);
    mTotalTimeView = (TextView) findViewById(R.id.ksad_horizontal_detail_video_bottom_controller_total_time);
    mPlayTimeView = (TextView) findViewById(R.id.ksad_horizontal_detail_video_bottom_controller_play_time);
    mControllerProgress = (SeekBar) findViewById(R.id.ksad_horizontal_detail_video_bottom_controller_progress);
    mBottomProgress = (SeekBar) findViewById(R.id.ksad_horizontal_detail_video_bottom_progress);
    mLoadingView = (LottieAnimationView) findViewById(R.id.ksad_center_loading_anim);
    mCenterPlayButton = (ImageView) findViewById(R.id.ksad_horizontal_video_center_play);
    mContainer = (KsAdFrameLayout) findViewById(R.id.ksad_horizontal_video_container);
    mReplayButton = (TextView) findViewById(R.id.ksad_horizontal_detail_video_replay_btn);
    mTopBg = findViewById(R.id.ksad_horizontal_detail_top_bg);
    mBottomBg = findViewById(R.id.ksad_horizontal_detail_bottom_bg);
    mPlayerView = findViewById(R.id.ksad_horizontal_video_player_view);
    mTotalBg = findViewById(R.id.ksad_horizontal_detail_total_bg);
    // The container is made clickable so that it takes the touch stream its gesture detectors
    // need.
    mContainer.setClickable(true);
  }

  //Presenter unbind生命周期调用
  @Override
  protected void onUnbind() {
    super.onUnbind();
    if (callerContext.listenerManager != null) {
      callerContext.listenerManager.removeTemplateListener(this);
    }
    if (mPlayController != null) {
      // The callback is detached so the old controller no longer updates these views after
      // unbinding.
      mPlayController.removeVideoListener(mVideoPlayCallback);
    }
    hideLoading();
    // A pending collapse message is dropped so it cannot reach setControlMode after unbinding.
    mHandler.removeMessages(6666);
    mContainer.removeGestureDetector(mGestureDetector);
    if (mPlayStateNotifier != null) {
      mPlayStateNotifier.removeListener(mAppStateListener);
    }
  }

  /**
   * Shows the Lottie loading view and starts it only if it is not already running, so repeated
   * calls do not restart it.
   */
  public void showLoading() {
    mLoadingView.setVisibility(View.VISIBLE);
    if (!mLoadingView.isAnimating()) {
      mLoadingView.playAnimation();
    }
  }

  /**
   * Pauses playback when the page becomes invisible and resumes on return, but only for playback
   * that this listener paused.
   */
  private PlayProgressListener mAppStateListener = new ItemChangeListener() {
    @Override
    public void onPageInvisible() {
      if (mPlayController != null && mPlayController.isPlaying()) {
        mPlayController.pausePlay();
        mPausedByFocus = true;
      }
    }

    @Override
    public void onPageVisible() {
      super.onPageVisible();
      if (mPausedByFocus && mPlayController != null) {
        mPlayController.resumeIfReady();
        mPausedByFocus = false;
        mPlayButton.setImageDrawable(getContext().getResources().getDrawable(mPauseImgRes));
      }
    }
  };
}
