package zalverio.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zalverio.library.R;
import zalverio.library.ad.listener.IAdmobileRewardListener;
import zalverio.library.config.AdmAdConfig;
import zalverio.library.nativead.ExtendedAdConfig;
import zalverio.library.video.VideoPlayerView;

import com.evromex.common.model.DgCo;

/**
 * A reward ad's video screen: it plays the ad's local video, counts down the seconds left and tells the
 * ad's reward listener of the exposure, the completion with its reward, and the close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdmobileRewardVodActivityTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void videoPlaysCountsDownAndReportsCompletionAndClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdmAdConfig.getInstance().init(app, null, null, new DgCo(false, false));
        String video = new File(app.getCacheDir(), "reward.mp4").getPath();
        List<String> none = Collections.emptyList();
        ExtendedAdConfig ad = new ExtendedAdConfig("", "https://example.com/", none, none, "reward-1", "com.example",
                none, none, none, none, "Reward", none, none, false, "", "", 0);
        ad.setVideoInfo(video, 5, 0L, none, none, none, none, none, none, none, none);
        ad.registerRewardListener(new Recorder());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        ad.startRewardVod(host);
        AdmobileRewardVodActivity screen = Robolectric.buildActivity(AdmobileRewardVodActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup root = (ViewGroup) screen.findViewById(android.R.id.content);
        ViewGroup frame = (ViewGroup) root.getChildAt(0);
        VideoPlayerView player = (VideoPlayerView) frame.getChildAt(0);
        TextView countdown = (TextView) frame.getChildAt(1);
        ShadowVideoView playerShadow = shadowOf(player);
        assertEquals(video, playerShadow.getVideoPath());
        assertEquals(ShadowVideoView.START, playerShadow.getCurrentVideoState());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(video);
        media.prepare();
        playerShadow.getOnPreparedListener().onPrepared(media);
        assertEquals("5", countdown.getText().toString());
        player.seekTo(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3", countdown.getText().toString());

        playerShadow.getOnCompletionListener().onCompletion(media);
        Dialog endCard = ShadowDialog.getLatestDialog();
        assertTrue(endCard.isShowing());
        endCard.findViewById(R.id.admad_library_iv_close).performClick();

        assertEquals("[exposure, completed, reward, close]", events.toString());
        assertTrue(screen.isFinishing());
    }

    private class Recorder implements IAdmobileRewardListener {
        @Override
        public void onAdExposure() {
            events.add("exposure");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onAdReward() {
            events.add("reward");
        }

        @Override
        public void onVideoSkip() {
            events.add("skip");
        }

        @Override
        public void onVideoCompleted() {
            events.add("completed");
        }

        @Override
        public void onVideoError() {
            events.add("error");
        }
    }
}
