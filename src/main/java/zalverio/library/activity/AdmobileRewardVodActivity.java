package zalverio.library.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import zalverio.library.ad.listener.IAdmobileRewardListener;
import zalverio.library.nativead.ExtendedAdConfig;
import zalverio.library.nativead.NativeAdImpl;
import zalverio.library.sdk.AdActionManager;
import zalverio.library.video.VideoPlayerView;
import zalverio.library.video.reward.RewardVodDialog;

/**
 * The reward video screen of a reward ad (registered with {@link AdActionManager} under the key the
 * intent carries): plays the ad's video with the seconds left shown, and reports to the ad's reward
 * listener its exposure, completion and reward, a skip (the back key, once the skip time has passed), a
 * click on the end card and the close.
 */
public class AdmobileRewardVodActivity extends Activity {

    public static final String EXTRA_AD_KEY = "admobile_reward_ad_key";

    private ExtendedAdConfig ad;
    private IAdmobileRewardListener listener;
    private VideoPlayerView player;
    private TextView countdown;
    private RewardVodDialog endCard;
    private boolean completed;
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeAdImpl found = AdActionManager.getInstance().getAd(getIntent().getStringExtra(EXTRA_AD_KEY));
        if (!(found instanceof ExtendedAdConfig)) {
            finish();
            return;
        }
        ad = (ExtendedAdConfig) found;
        listener = ad.getRewardListener();
        setRequestedOrientation(ad.getSlide() == 1
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        player = new VideoPlayerView(this, ad.getVideoUrl(), false, false, true);
        root.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        countdown = new TextView(this);
        countdown.setTextColor(Color.WHITE);
        countdown.setPadding(24, 24, 24, 24);
        root.addView(countdown, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        player.setAdmobileVideoListener(new PlayerListener());
        startTime = SystemClock.elapsedRealtime();
        player.play();
    }

    @Override
    public void onBackPressed() {
        if (ad == null) {
            super.onBackPressed();
            return;
        }
        if (!completed) {
            if (SystemClock.elapsedRealtime() - startTime < ad.getBtnStyle() * 1000L) {
                return;
            }
            if (listener != null) {
                listener.onVideoSkip();
            }
        }
        close();
    }

    @Override
    protected void onDestroy() {
        if (endCard != null) {
            endCard.dismiss();
        }
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    private void close() {
        ad.onVideoClosed();
        if (listener != null) {
            listener.onAdClose();
        }
        finish();
    }

    private void showEndCard() {
        endCard = new RewardVodDialog(this, ad.getImageUrl(), ad.getTitle(), ad.getContent(), null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.adClick(v);
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                });
        endCard.setCancelable(false);
        endCard.show();
    }

    private class PlayerListener implements VideoPlayerView.VideoListener {

        @Override
        public void onVideoPrepared(long duration) {
            ad.onVideoStarted();
            ad.adExposure(player);
            if (listener != null) {
                listener.onAdExposure();
            }
        }

        @Override
        public void onVideoPosition(int position, int duration) {
            countdown.setText(String.valueOf(Math.max(0, (duration - position) / 1000)));
        }

        @Override
        public void onVideoCompletion() {
            completed = true;
            countdown.setText("0");
            ad.onVideoCompleted();
            if (listener != null) {
                listener.onVideoCompleted();
                listener.onAdReward();
            }
            showEndCard();
        }

        @Override
        public void onVideoError() {
            ad.onVideoFailed();
            if (listener != null) {
                listener.onVideoError();
            }
            finish();
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        @Override
        public boolean onVideoInfoChanged(int what, int extra) {
            return false;
        }
    }
}
