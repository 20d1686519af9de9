/*
 * Loads the tube profile and drives the loading, content and error states of the page. onBind
 * creates a TubeProfileLoader for the tube id and starts it. The callback turns load start into
 * the loading view, success into a call to every ProfileListener in the shared params.listeners
 * set, completion into the content view, and failure into an error state chosen from the error
 * code and connectivity. The retry button starts the same loader again. onUnbind releases the
 * loader.
 */
package com.kwad.sdk.contentalliance.tube.profile.page;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ksad.download.utils.NetworkStateChecker;
import com.airbnb.lottie.LottieAnimationView;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.tube.model.TubeProfileResultData;
import com.kwad.sdk.contentalliance.tube.profile.ProfileListener;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileCallback;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileLoader;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileParam;
import com.kwad.sdk.contentalliance.tube.profile.base.ProfilePresenter;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.utils.ContentUtils;
import com.kwad.sdk.utils.ToastUtils;

import java.util.Set;

public class LoadingPresenter extends ProfilePresenter {
  private LottieAnimationView loadingAnimation;
  private ViewGroup errorContainer;
  private ImageView loadingMask;
  private TextView retryButton;
  private TextView errorTitle;
  private ImageView errorImage;
  private TextView errorTip;

  /**
   * This is the same set object as params.listeners, so any presenter that registers before a
   * success is delivered receives the profile; one that registers later does not.
   */
  private Set<ProfileListener> listeners;
  private TubeProfileLoader loader;

  private TubeProfileCallback callback = new TubeProfileCallback() {
    private final short[] encoded = {5845, 5876, 5859, 5860, 5841, 5875, 5870, 5863, 5864, 5869, 5860, 5844, 5873,
        5861, 5856, 5877, 5860, 5841, 5875, 5860, 5874, 5860, 5871, 5877, 5860, 5875, 784, 785, 774, 769, 843, 788,
        790, 779, 770, 781, 776, 769, 836, 811, 815};

    // Decodes an XOR-masked string stored in encoded.
    private String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
        chars[index] = (char) (encoded[start + index] ^ key);
      }
      return new String(chars);
    }

    @Override
    public void onLoadStart() {
      showLoading();
    }

    @Override
    public void onLoadFailed(int code, String msg) {
      handleLoadResult(code);
    }

    @Override
    public void onLoadSuccess(TubeProfileResultData profile) {
      KsLogger.debug(decode(0, 26, 5761), decode(26, 41, 868));

      // Every registered listener gets the same result object, in the set's iteration order.
      for (ProfileListener listener : listeners) {
        listener.onProfileLoaded(profile);
      }
    }

    @Override
    public void onLoadComplete() {
      showContent();
    }

  };
  /**
   * Set only by the retry button and cleared only after a failed retry while offline, so the
   * network toast appears once for that retry.
   */
  private boolean retryRequested = false;

  private void handleLoadResult(int errorCode) {
    hideLoading();

    if (retryRequested && !NetworkStateChecker.isNetworkConnected(getContext())) {
      ToastUtils.showNetworkErrorToast(getContext());
      retryRequested = false;
    }
    showStatusForCode(errorCode);
  }

  /**
   * Three outcomes: with a connection and EMPTY_RESULT it shows no video; with a connection and
   * any other code except NETWORK_ERROR it shows no data; when offline, or when the code is
   * NETWORK_ERROR, it shows the network error.
   */
  private void showStatusForCode(int errorCode) {
    errorContainer.setVisibility(View.VISIBLE);

    if (NetworkStateChecker.isNetworkConnected(getContext())
        && (errorCode != ErrorCode.NETWORK_ERROR.code)) {
      if (errorCode == ErrorCode.EMPTY_RESULT.code) {
        showNoVideo();
      } else {
        showNoData();
      }
    } else {
      showNetworkError();
    }
  }

  private void showContent() {
    hideLoading();
    loadingAnimation.setVisibility(View.GONE);
    loadingMask.setVisibility(View.GONE);
    errorContainer.setVisibility(View.GONE);
  }

  private void showLoading() {
    loadingMask.setVisibility(View.VISIBLE);
    loadingAnimation.setVisibility(View.VISIBLE);
    // Skips playAnimation if the animation is already running, so a repeated load start does not
    // restart it.
    if (!loadingAnimation.isAnimating()) {
      loadingAnimation.playAnimation();
    }
    errorContainer.setVisibility(View.GONE);
  }

  private void hideLoading() {
    loadingMask.setVisibility(View.GONE);
    if (loadingAnimation.isAnimating()) {
      loadingAnimation.cancelAnimation();
    }
    loadingAnimation.setVisibility(View.GONE);
  }

  private void showNetworkError() {
    errorImage.setImageDrawable(getContext()
        .getResources().getDrawable(R.drawable.ksad_content_network_error));
    errorTitle.setText(ContentUtils.getNetworkErrorTitle(getContext()));
    errorTip.setText(ContentUtils.getNetworkErrorTip(getContext()));
    retryButton.setText(ContentUtils.getRetryText(getContext()));
  }

  private void showNoData() {
    errorImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ksad_no_data_img));
    errorTitle.setText(ContentUtils.getNoDataTitle(getContext()));
    errorTip.setText(ContentUtils.getNoDataTip(getContext()));
    retryButton.setText(ContentUtils.getRetryText(getContext()));
  }

  private void showNoVideo() {
    errorImage.setImageDrawable(getContext()
        .getResources().getDrawable(R.drawable.ksad_no_video_img));
    // The no-video state reads its texts straight from string resources, while the other two
    // states use ContentUtils.
    errorTitle.setText(getContext().getString(R.string.ksad_video_no_found));
    errorTip.setText(getContext().getString(R.string.ksad_click_to_next_video));
    retryButton.setText(getContext().getString(R.string.ksad_watch_next_video));
  }

  @Override
  protected void onBind() {
    super.onBind();
    listeners = params.listeners;

    TubeProfileParam profileParam = params.profileParam;
    // profileParam is dereferenced without a check, so it must be set before bind.
    loader = new TubeProfileLoader(params.entryInfo, profileParam.getTubeId(), callback);
    loader.load();

    // The listener is attached after the first load starts; each click marks the load as a retry
    // and reuses the same loader and callback.
    retryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        retryRequested = true;
        loader.load();
      }
    });
  }

  @Override
  protected void findViews() {
    super.findViews();
    loadingAnimation = (LottieAnimationView) findViewById(R.id.ksad_center_loading_animation_view);
    errorContainer = (ViewGroup) findViewById(R.id.ksad_error_container);
    loadingMask = (ImageView) findViewById(R.id.ksad_tube_loading_mask_view);
    retryButton = (TextView) findViewById(R.id.ksad_retry_btn);

    int lottieResource = R.raw.ksad_detail_loading_amin_new;
    // The mask and animation are made visible here, before onBind starts loading, so the page
    // opens in the loading state.
    loadingMask.setVisibility(View.VISIBLE);

    errorTitle = (TextView) findViewById(R.id.ksad_load_error_title);
    errorImage = (ImageView) findViewById(R.id.ksad_load_error_img);
    errorTip = (TextView) findViewById(R.id.ksad_load_error_tip);

    loadingAnimation.setVisibility(View.VISIBLE);
    loadingAnimation.setRepeatMode(ValueAnimator.RESTART);
    // With INFINITE repeats and RESTART mode, the animation loops until hideLoading cancels it.
    loadingAnimation.setRepeatCount(ValueAnimator.INFINITE);
    loadingAnimation.setAnimation(lottieResource);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    // The loader is released first, then any running animation is stopped and hidden.
    loader.release();
    hideLoading();
  }
}
