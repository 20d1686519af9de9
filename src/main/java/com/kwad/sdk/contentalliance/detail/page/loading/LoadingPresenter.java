/*
 * Shows a looping bottom loading animation while the video prepares or buffers, and replaces it
 * with an error panel and retry button when the network is down. onCreate finds the views and
 * configures the animation. onBind wires the retry click, the lifecycle listener and the player
 * listener, and onUnbind removes them and clears the handler. Attach and player events call
 * updateLoadingState, refreshLoading or hideLoading. refreshLoading schedules a ten-second delayed
 * hide on the shared handler, which playback start and playing cancel. onCreate must run before
 * these events, since the helpers use the views it looks up.
 */
package com.kwad.sdk.contentalliance.detail.page.loading;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ksad.download.utils.NetworkStateChecker;
import com.airbnb.lottie.LottieAnimationView;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.detail.video.SimpleVideoListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleAdapter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.DelayedRunnable;
import com.kwad.sdk.utils.ToastUtils;

public class LoadingPresenter extends DetailPresenter {
    /**
     * Character table for the bind log line and the offline toast text, read through decode in
     * slices, each with its own key.
     */
    private static short[] encoded = {28050, 27679, -30758, -26324, 1587, 1554, 1539, 1558, 1566, 1563, 1595, 1560, 1558,
            1555, 1566, 1561, 1552, 1575, 1541, 1554, 1540, 1554, 1561, 1539, 1554, 1541, 8862, 8863, 8883, 8856, 8863,
            8853};
    private TextView retryButton;
    private ViewGroup errorContainer;
    /**
     * Created in onCreate. It posts and cancels the delayed hide task and is cleared of all
     * callbacks in onUnbind.
     */
    private Handler handler;

    private LottieAnimationView bottomLoadingView;

    /**
     * Marks the current attach as handled. onPageDetached clears it, so the next attach can start
     * the loading animation again.
     */
    private boolean hasLoaded = false;

    private AdDetailLifecycleListener loadListener = new AdDetailLifecycleAdapter() {
        @Override
        public void onPageAttached() {
            super.onPageAttached();

            // The error panel shows only when offline and the player is not yet prepared; a
            // prepared video can still play, so otherwise the panel is hidden.
            if (!NetworkStateChecker.isNetworkConnected(getContext())
                    && !callerContext.videoPlayer.isPrepared()) {
                showNetworkError();
            } else {
                errorContainer.setVisibility(View.GONE);
            }

            // A still-preparing player on the first attach starts the loading animation and its
            // ten-second hide timer.
            if (callerContext.videoPlayer.isPreparing()) {
                if (!hasLoaded) {
                    refreshLoading();
                }
            }
            hasLoaded = true;
        }

        @Override
        public void onPageDetached() {
            super.onPageDetached();
            // Stops the animation on detach. A delayed hide already posted stays on the handler
            // until it runs or onUnbind clears it.
            hideLoading();
            hasLoaded = false;
        }
    };

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    /**
     * The handler posts this DelayedRunnable wrapper, not hideRunnable, so removeCallbacks must be
     * given this same object to cancel it.
     */
    private Runnable delayedHideTask = new DelayedRunnable(hideRunnable);

    private VideoPlayListener videoListener = new SimpleVideoListener() {
        // This listener's own table of log tags, messages and error toast text, separate from the
        // outer one.
        private short[] encoded = {7726, 7695, 7710, 7691, 7683, 7686, 7718, 7685, 7691, 7694, 7683, 7684, 7693, 7738,
                7704, 7695, 7705, 7695, 7684, 7710, 7695, 7704, 9913, 9912, 9856, 9919, 9906, 9907, 9913, 9862, 9914,
                9911, 9903, 9875, 9892, 9892, 9913, 9892, 29135, 28738, -25721, -31375, 3008, 3041, 3056, 3045, 3053,
                3048, 3016, 3051, 3045, 3040, 3053, 3050, 3043, 3028, 3062, 3041, 3063, 3041, 3050, 3056, 3041, 3062,
                2419, 2418, 2378, 2421, 2424, 2425, 2419, 2380, 2416, 2429, 2405, 2399, 2419, 2417, 2412, 2416, 2425,
                2408, 2425, 2424, 4085, 4052, 4037, 4048, 4056, 4061, 4093, 4062, 4048, 4053, 4056, 4063, 4054, 4065,
                4035, 4052, 4034, 4052, 4063, 4037, 4052, 4035, 4103, 4102, 4158, 4097, 4108, 4109, 4103, 4152, 4100,
                4105, 4113, 4097, 4102, 4111, 8580, 8613, 8628, 8609, 8617, 8620, 8588, 8623, 8609, 8612, 8617, 8622,
                8615, 8592, 8626, 8613, 8627, 8613, 8622, 8628, 8613, 8626, 8117, 8116, 8076, 8115, 8126, 8127, 8117,
                8074, 8118, 8123, 8099, 8073, 8110, 8123, 8104, 8110, 36, 5, 20, 1, 9, 12, 44, 15, 1, 4, 9, 14, 7, 48,
                18, 5, 19, 5, 14, 20, 5, 18, 3445, 3444, 3404, 3443, 3454, 3455, 3445, 3402, 3446, 3451, 3427, 3416,
                3439, 3452, 3452, 3455, 3432, 3443, 3444, 3453, 3402, 3451, 3439, 3433, 3455, 3454, 8716, 8749, 8764,
                8745, 8737, 8740, 8708, 8743, 8745, 8748, 8737, 8742, 8751, 8728, 8762, 8749, 8763, 8749, 8742, 8764,
                8749, 8762, 7609, 7608, 7552, 7615, 7602, 7603, 7609, 7558, 7610, 7607, 7599, 7572, 7587, 7600, 7600,
                7603, 7588, 7615, 7608, 7601, 7558, 7610, 7607, 7599, 7615, 7608, 7601, 3014, 3047, 3062, 3043, 3051,
                3054, 3022, 3053, 3043, 3046, 3051, 3052, 3045, 3026, 3056, 3047, 3057, 3047, 3052, 3062, 3047, 3056,
                4506, 4507, 4515, 4508, 4497, 4496, 4506, 4517, 4487, 4496, 4485, 4500, 4487, 4508, 4507, 4498};

        // Decodes a string stored XOR-ed with the given key in this listener's encoded array.
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onVideoPreparing() {
            super.onVideoPreparing();
            // Preparing and buffering start both run updateLoadingState without scheduling a hide,
            // so the animation stays up until a later event hides it.
            KsLogger.debug(decode(158, 180, 96), decode(180, 206, 3354));
            updateLoadingState();
        }

        @Override
        public void onVideoPlayBufferingStart() {
            super.onVideoPlayBufferingStart();
            KsLogger.debug(decode(206, 228, 8776), decode(228, 255, 7638));
            updateLoadingState();
        }

        @Override
        public void onVideoPrepared() {
            super.onVideoPrepared();
            KsLogger.debug(decode(255, 277, 2946), decode(277, 293, 4597));
            // Prepared goes through refreshLoading, which also restarts the ten-second delayed
            // hide.
            refreshLoading();
        }

        @Override
        public void onVideoPlayError(int what, int extra) {
            KsLogger.debug(decode(0, 22, 7786), decode(22, 38, 9942));
            // An error hides the animation and shows a toast but leaves the error panel as it was.
            hideLoading();

            ToastUtils.showToast(getContext(), decode(38, 42, 3742));
        }

        @Override
        public void onVideoPlayCompleted() {
            super.onVideoPlayCompleted();

            hideLoading();
            KsLogger.debug(decode(42, 64, 2948), decode(64, 84, 2332));
        }

        @Override
        public void onVideoPlaying() {
            super.onVideoPlaying();
            // Playing cancels the pending delayed hide, then hides the animation and the error
            // panel directly.
            handler.removeCallbacks(delayedHideTask);

            KsLogger.debug(decode(84, 106, 4017), decode(106, 120, 4200));
            hideLoading();
            errorContainer.setVisibility(View.GONE);
        }

        @Override
        public void onVideoPlayStart() {
            super.onVideoPlayStart();
            KsLogger.debug(decode(120, 142, 8640), decode(142, 158, 8154));
            // Start cancels the delayed hide and hides the error panel but leaves the animation in
            // its current state.
            handler.removeCallbacks(delayedHideTask);
            errorContainer.setVisibility(View.GONE);
        }
    };

    // Decodes a string stored XOR-ed with the given key in the encoded array.
    private static String decode(int start, int end, int key) {
        // Same XOR scheme as the inner decode: char i is encoded[start + i] ^ key, so each slice
        // and its key must stay paired.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected void onBind() {
        super.onBind();

        KsLogger.debug(decode(4, 26, 1655), decode(26, 32, 8945));

        // Retry calls prepare only when online and the player is not yet prepared. Offline it
        // shows a toast and does nothing else.
        retryButton.setOnClickListener(new View.OnClickListener() {
            // Four entries, read as one slice by decode(0, 4, key).
            private short[] encoded = {-14352, -14723, 11704, 13134};

            // Decodes a string stored XOR-ed with the given key in this listener's encoded array.
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onClick(View view) {
                if (!NetworkStateChecker.isNetworkConnected(getContext())) {
                    ToastUtils.showToast(getContext(), decode(0, 4, -18271));
                    return;
                }

                if (!callerContext.videoPlayer.isPrepared()) {
                    callerContext.videoPlayer.prepare();
                }
            }
        });

        // Both listeners are added on every bind and removed in onUnbind, so bind and unbind must
        // stay paired to keep one registration of each.
        callerContext.lifecycleListeners.add(loadListener);
        callerContext.videoPlayer.addVideoPlayListener(videoListener);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        handler = new Handler();
        errorContainer = (ViewGroup) findViewById(R.id.ksad_error_container);
        retryButton = (TextView) findViewById(R.id.ksad_retry_btn);

        LottieAnimationView centerAnimation = (LottieAnimationView) findViewById(R.id.ksad_center_loading_animation_view);
        LottieAnimationView bottomAnimation = (LottieAnimationView) findViewById(R.id.ksad_bottom_loading_animation_view);
        int anim;
        // Only the bottom animation is used: the center view is hidden, and the bottom view is
        // shown and stored as bottomLoadingView.
        anim = R.raw.ksad_detail_loading_amin_bottom;
        centerAnimation.setVisibility(View.GONE);
        bottomAnimation.setVisibility(View.VISIBLE);

        bottomLoadingView = bottomAnimation;

        // RESTART with INFINITE repeats makes the animation loop from its beginning until
        // cancelAnimation. The settings are applied both before and after setAnimation.
        bottomLoadingView.setRepeatMode(ValueAnimator.RESTART);
        bottomLoadingView.setRepeatCount(ValueAnimator.INFINITE);
        bottomLoadingView.setAnimation(anim);
        bottomLoadingView.setRepeatMode(ValueAnimator.RESTART);
        bottomLoadingView.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();

        if (handler != null) {
            // A null token removes every pending callback and message on this handler, including
            // the delayed hide.
            handler.removeCallbacksAndMessages(null);
        }

        callerContext.lifecycleListeners.remove(loadListener);

        if (callerContext.videoPlayer != null) {
            callerContext.videoPlayer.removeVideoPlayListener(videoListener);
        }
    }

    private void updateLoadingState() {
        // While offline, the animation is hidden and the error panel is shown. Online, the view is
        // made visible and the error panel hidden, returning early when the view is already
        // visible and animating.
        if (!NetworkStateChecker.isNetworkConnected(getContext())) {
            hideLoading();
            errorContainer.setVisibility(View.VISIBLE);
            return;
        }

        if (bottomLoadingView.getVisibility() == View.VISIBLE && bottomLoadingView.isAnimating()) {
            return;
        }

        bottomLoadingView.setVisibility(View.VISIBLE);

        // A visible view may still be idle, so playAnimation runs only when the view is not
        // already animating.
        if (!bottomLoadingView.isAnimating()) {
            bottomLoadingView.playAnimation();
        }
        errorContainer.setVisibility(View.GONE);
    }

    private void hideLoading() {
        // The view is null before onCreate, so an early call does nothing here.
        if (bottomLoadingView == null) {
            return;
        }

        if (bottomLoadingView.isAnimating()) {
            bottomLoadingView.cancelAnimation();
        }
        // GONE rather than INVISIBLE, so the view takes no layout space.
        bottomLoadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        // Unlike hideLoading, this calls cancelAnimation() unconditionally and has no null check, so it relies
        // on onCreate having run.
        bottomLoadingView.cancelAnimation();
        bottomLoadingView.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
        // The toast text comes from the outer table, through the same slice as the retry toast's
        // length of four characters.
        ToastUtils.showToast(getContext(), decode(0, 4, 4803));
    }

    private void refreshLoading() {
        // Online restarts the animation. Offline only hides it, without showing the error panel.
        // The timer is re-armed in both cases.
        if (NetworkStateChecker.isNetworkConnected(getContext())) {
            updateLoadingState();
        } else {
            hideLoading();
        }

        // Hides the loading animation if it is still shown after ten seconds.
        handler.removeCallbacks(delayedHideTask);
        handler.postDelayed(delayedHideTask, 10000L);
    }
}
