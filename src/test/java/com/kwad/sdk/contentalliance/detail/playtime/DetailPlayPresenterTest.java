package com.kwad.sdk.contentalliance.detail.playtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.detail.DetailCallbacks;
import com.kwad.sdk.contentalliance.detail.video.DetailVideoView;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer2;
import com.kwad.sdk.contentalliance.home.HomeCallback;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.feed.FeedAdImpl;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.mvp.Presenter;

import dorvidor.app.pureweather.StandInApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.KuaishouArea;

/** The play-time tracker of an item page, on the video of an ad the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class DetailPlayPresenterTest {
    private static final Pattern PLAY_DURATION = Pattern.compile("play duration .*: played (\\d+) ms, on screen (\\d+) ms, play type (\\d)");

    /** The content feed's page that holds the item page. */
    public static class FeedFragment extends KsFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    @Test
    public void unselectingThePageReportsTheTimeItsVideoPlayed() throws Exception {
        AdTemplate template = loadContentAd();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AdTemplateUtils.getVideoUrl(template)),
                new ShadowMediaPlayer.MediaInfo(KuaishouArea.VIDEO_DURATION * 1000, 0));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedFragment feed = new FeedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        ViewGroup page = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.ksad_content_alliance_detail_ad_2, (ViewGroup) feed.getView(), false);
        ((ViewGroup) feed.getView()).addView(page);

        DetailCallbacks callbacks = new DetailCallbacks();
        callbacks.home = new HomeCallback();
        callbacks.home.visibilityMonitor = new VisibilityMonitor(feed, page, 70);
        callbacks.home.visibilityMonitor.startPolling();
        callbacks.adTemplate = template;
        callbacks.videoPlayer = new VideoPlayer2(feed, null, (DetailVideoView) page.findViewById(R.id.ksad_video_player), template, 0);
        callbacks.lifecycleListeners.add(callbacks.videoPlayer);
        Presenter presenter = new Presenter();
        presenter.addPresenter(new DetailPlayPresenter());
        presenter.create(page);
        presenter.bind(callbacks);

        for (AdDetailLifecycleListener listener : new ArrayList<>(callbacks.lifecycleListeners)) {
            listener.onPageAttached();
            listener.onPageSelected();
            listener.notifyPlayStart();
        }
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        for (AdDetailLifecycleListener listener : new ArrayList<>(callbacks.lifecycleListeners)) {
            listener.notifyPlayStop();
            listener.onPageUnselected();
        }

        Matcher report = lastPlayDuration();
        long played = Long.parseLong(report.group(1));
        assertTrue("played " + played, played >= 3500 && played <= 4000);
        assertTrue(Long.parseLong(report.group(2)) >= played);
        assertEquals("2", report.group(3));
    }

    private static Matcher lastPlayDuration() {
        Matcher found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            Matcher matcher = PLAY_DURATION.matcher(String.valueOf(item.msg));
            if (matcher.find()) {
                found = matcher;
            }
        }
        assertTrue("no play duration reported", found != null);
        return found;
    }

    private static AdTemplate loadContentAd() throws InterruptedException {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        SceneImpl scene = new SceneImpl();
        scene.posId = KuaishouArea.CONTENT_POSITION;
        scene.adNum = 1;
        List<KsFeedAd> loaded = new ArrayList<>();
        KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> ads) {
                loaded.addAll(ads);
            }
        });
        StandInApp.waitFor(() -> !loaded.isEmpty());
        return ((FeedAdImpl) loaded.get(0)).adTemplate;
    }
}
