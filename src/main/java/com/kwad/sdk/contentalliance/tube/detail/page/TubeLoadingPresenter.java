/*
 * Drives the detail page's full-screen loading animation and error panel from episode request
 * events. onCreate finds the views and prepares a looping Lottie animation. onBind adds a request
 * listener to the shared callback.listeners set and wires the retry button. Only first-page loads
 * change the screen: a finish with isLoadingMore false shows the content, and a first-page error
 * hides the loading views and picks an error layout from the network state and error code. The
 * retry button reloads page 0 through callback.requester and sets retryPending, so a retry that
 * fails offline also shows a no-network toast.
 */
package com.kwad.sdk.contentalliance.tube.detail.page;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ksad.download.utils.NetworkStateChecker;
import com.airbnb.lottie.LottieAnimationView;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.tube.TubeEpisodeRequester;
import com.kwad.sdk.contentalliance.tube.TubeEpisodeRequester.RequestCallback;
import com.kwad.sdk.contentalliance.tube.detail.base.TubeDetailPresenter;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.utils.ToastUtils;
import com.kwad.sdk.utils.ContentUtils;

public class TubeLoadingPresenter extends TubeDetailPresenter {

    private LottieAnimationView loadingAnimation;
    private ViewGroup errorContainer;                          // 错误界面Container
    private ImageView loadingMask;
    private TextView errorTitle;                               // 错误提示文案
    private ImageView errorImage;
    private TextView errorTip;                                 // 错误提示文案
    private TextView retryButton;

    /**
     * Set only by a retry tap and cleared only when the no-network toast is shown.
     */
    private boolean retryPending = false;
    @Override
    protected void onBind() {
        super.onBind();

        callback.listeners.add(dataListener);
        retryButton.setOnClickListener(retryClickListener);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // All views are looked up here, and onBind uses retryButton, so onCreate must have run
        // before any bind.
        loadingAnimation = (LottieAnimationView) findView(R.id.ksad_center_loading_animation_view);
        errorContainer = (ViewGroup) findView(R.id.ksad_error_container);
        loadingMask = (ImageView) findView(R.id.ksad_tube_loading_mask_view);
        errorTitle = (TextView) findView(R.id.ksad_load_error_title);
        errorImage = (ImageView) findView(R.id.ksad_load_error_img);
        errorTip = (TextView) findView(R.id.ksad_load_error_tip);
        retryButton = (TextView) findView(R.id.ksad_retry_btn);

        int animationId = R.raw.ksad_detail_loading_amin_new;
        // The mask starts invisible while the animation view is visible, and RESTART with INFINITE
        // repeats the animation until hideLoading cancels it.
        loadingMask.setVisibility(View.INVISIBLE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimation.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimation.setAnimation(animationId);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        callback.listeners.remove(dataListener);

        // Clearing the click listener and hiding the loading views leaves no retry handler and no
        // running animation after unbind.
        retryButton.setOnClickListener(null);

        hideLoading();
    }

    /**
     * 对请求失败结果进行处理
     * @param errorcode 请求返回的错误码，与ErrorCode的错误码进行匹配
     */
    private void handleLoadError(int errorcode) {
        hideLoading();

        // The toast appears only when the failure follows a retry tap while the device is offline;
        // clearing the flag keeps it from repeating on later failures.
        if (retryPending && !NetworkStateChecker.isNetworkConnected(getContext())) {
            ToastUtils.showNoNetworkToast(getContext());
            retryPending = false;
        }

        showErrorForCode(errorcode);
    }

    private void showErrorForCode(int errorcode) {
        errorContainer.setVisibility(View.VISIBLE);
        // Network state is checked before the code, so any error while offline shows the network
        // layout, even EMPTY_RESULT; when online, EMPTY_RESULT shows the no-video layout and any
        // other code shows no-data.
        if (!NetworkStateChecker.isNetworkConnected(getContext()) || errorcode == ErrorCode.NETWORK_ERROR.code) {
            showNetworkError();
        } else if (errorcode == ErrorCode.EMPTY_RESULT.code) {
            showNoVideoError();
        } else {
            showNoDataError();
        }
    }

    private void showContent() {
        // hideLoading already stops the animation and hides both loading views; showContent also
        // hides the error panel so only the content remains.
        hideLoading();
        loadingAnimation.setVisibility(View.GONE);
        loadingMask.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingMask.setVisibility(View.VISIBLE);
        loadingAnimation.setVisibility(View.VISIBLE);
        // The animation starts only when it is not already running, so a second retry tap does not
        // restart it.
        if (!loadingAnimation.isAnimating()) {
            loadingAnimation.playAnimation();
        }
        errorContainer.setVisibility(View.GONE);
    }

    private void hideLoading() {
        loadingMask.setVisibility(View.GONE);
        // Cancelling before hiding stops the infinite repeat, which would otherwise keep running
        // on a view that is gone.
        if (loadingAnimation.isAnimating()) {
            loadingAnimation.cancelAnimation();
        }
        loadingAnimation.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        errorImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ksad_content_network_error));
        errorTitle.setText(ContentUtils.getNetworkErrorTitle(getContext()));
        errorTip.setText(ContentUtils.getNetworkErrorTip(getContext()));
        retryButton.setText(ContentUtils.getRetryText(getContext()));
    }

    private void showNoDataError() {
        errorImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ksad_no_data_img));
        errorTitle.setText(ContentUtils.getNoDataTitle(getContext()));
        errorTip.setText(ContentUtils.getNoDataTip(getContext()));
        retryButton.setText(ContentUtils.getRetryText(getContext()));
    }

    /**
     * This layout uses string resources directly, and the retry button's label changes, but the
     * click handler stays the same and reloads page 0.
     */
    private void showNoVideoError() {
        errorImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ksad_no_video_img));
        errorTitle.setText(getContext().getString(R.string.ksad_video_no_found));
        errorTip.setText(getContext().getString(R.string.ksad_click_to_next_video));
        retryButton.setText(getContext().getString(R.string.ksad_watch_next_video));
    }

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The requester is read from the shared callback at click time; when none has been
            // set, the tap does nothing and retryPending stays unchanged.
            TubeEpisodeRequester requester = callback.requester;
            if (requester != null) {
                // The flag is set before loading so that handleLoadError can tell this failure
                // came from a retry.
                retryPending = true;
                showLoading();
                requester.loadEpisodes(false, 0);
            }
        }
    };


    /**
     * Only first-page completions and errors change the screen; start and success are ignored, and
     * load-more results leave the current views as they are.
     */
    private RequestCallback dataListener = new RequestCallback() {
        private short[] stringData = {5591, 5590, 5569, 5574, 5516, 5573, 5574, 5574, 5575, 5507, 5578, 5584, 5615,
                5580, 5570, 5575, 5614, 5580, 5585, 5574, 5790, 5853, 5841, 5850, 5851, 5763, 590, 515, 541, 521, 595,
                2877, 2844, 2827, 2828, 2863, 2828, 2828, 2829, 2876, 2841, 2829, 2824, 2845, 2828, 2873, 2843, 2828,
                2842, 2828, 2823, 2845, 2828, 2843};

        private String decodeString(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (stringData[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onStart(boolean isLoadingMore) {
            //nothing
        }

        @Override
        public void onSuccess(boolean isLoadingMore, AdResultData data) {
            //nothing
        }

        @Override
        public void onFinish(boolean isLoadingMore) {
            // A first-page finish shows the content; the code does not check whether onError has
            // already shown the error panel.
            if (!isLoadingMore) {
                showContent();
            }
        }

        @Override
        public void onError(boolean isLoadingMore, int errorCode, String errorMsg) {
            // The failure is logged for every load, but only a first-page failure reaches
            // handleLoadError.
            KsLogger.debug(decodeString(31, 54, 2921), decodeString(0, 20, 5539) + isLoadingMore + decodeString(20, 26, 5822) + errorCode + decodeString(26, 31, 622) +
                    errorMsg);
            if (!isLoadingMore) {
                handleLoadError(errorCode);
            }
        }

    };
}
