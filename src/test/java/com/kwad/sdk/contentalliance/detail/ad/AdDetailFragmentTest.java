package com.kwad.sdk.contentalliance.detail.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.detail.subshow.SubShowCache;
import com.kwad.sdk.contentalliance.home.HomeCallback;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayPagerAdapter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.feed.FeedAdImpl;
import com.kwad.sdk.internal.api.SceneImpl;

import dorvidor.app.pureweather.StandInApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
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

/** The item pages of the content feed's pager, for the video ads the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class AdDetailFragmentTest {
    private static final Pattern PLAY_DURATION = Pattern.compile("play duration .*: played (\\d+) ms, on screen (\\d+) ms");

    private final List<String> videoEvents = new ArrayList<>();
    private SlidePlayViewPager pager;

    /** The content feed's page, as HomeFragment makes it: the pager of item pages and what it hands them. */
    public static class FeedFragment extends KsFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            SlidePlayViewPager pager = new SlidePlayViewPager(inflater.getContext());
            pager.setId(R.id.ksad_slide_play_view_pager);
            return pager;
        }
    }

    @Before
    public void openTheFeed() throws Exception {
        List<AdTemplate> templates = loadContentAds();
        for (AdTemplate template : templates) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AdTemplateUtils.getVideoUrl(template)),
                    new ShadowMediaPlayer.MediaInfo(KuaishouArea.VIDEO_DURATION * 1000, 200));
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedFragment feed = new FeedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        pager = (SlidePlayViewPager) feed.getView();

        HomeCallback home = new HomeCallback();
        home.visibilityMonitor = new VisibilityMonitor(feed, pager, 70);
        home.visibilityMonitor.startPolling();
        home.videoListener = new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem item) {
                videoEvents.add("start " + item.position);
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem item) {
                videoEvents.add("pause " + item.position);
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem item) {
                videoEvents.add("resume " + item.position);
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem item) {
                videoEvents.add("complete " + item.position);
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem item, int what, int extra) {
                videoEvents.add("error " + item.position);
            }
        };
        SlidePlayPagerAdapter adapter = new SlidePlayPagerAdapter(feed.getChildFragmentManager(), home, new SubShowCache());
        pager.setAdapter(adapter);
        adapter.setData(templates);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void theFirstPageShowsItsCaptionAndPlaysItsVideo() {
        View page = pager.getChildAt(0);
        assertEquals(KuaishouArea.titleOf(KuaishouArea.CONTENT_POSITION, 1),
                ((TextView) page.findViewById(R.id.ksad_ad_desc)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ksad_video_first_frame).getVisibility());
        assertEquals("[start 0]", videoEvents.toString());
    }

    @Test
    public void movingToTheNextPageReportsTheTimeThePageBeforePlayed() {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Matcher report = lastPlayDuration();
        long played = Long.parseLong(report.group(1));
        assertTrue("played " + played, played >= 3000 && played <= 4000);
        assertTrue(Long.parseLong(report.group(2)) >= played);
        assertEquals("[start 0, pause 0, start 1]", videoEvents.toString());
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

    private static List<AdTemplate> loadContentAds() throws InterruptedException {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        SceneImpl scene = new SceneImpl();
        scene.posId = KuaishouArea.CONTENT_POSITION;
        scene.adNum = 2;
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
        List<AdTemplate> templates = new ArrayList<>();
        for (KsFeedAd ad : loaded) {
            templates.add(((FeedAdImpl) ad).adTemplate);
        }
        return templates;
    }
}
