package com.kwad.sdk.contentalliance.trends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.contentalliance.detail.ad.AdDetailFragmentTest;
import com.kwad.sdk.contentalliance.detail.subshow.SubShowCache;
import com.kwad.sdk.contentalliance.home.HomeCallback;
import com.kwad.sdk.contentalliance.home.loader.DataSourceHolder;
import com.kwad.sdk.contentalliance.home.loader.HomeDataListener;
import com.kwad.sdk.contentalliance.home.loader.HomeDataManager;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayPagerAdapter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.response.model.TrendInfo;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.internal.api.SceneImpl;

import dorvidor.app.pureweather.StandInApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.KuaishouArea;

/**
 * The trends page: the trend entry under a video opens it at the video's trend; its trend list panel lists the
 * server's trends, and a trend picked there becomes the feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class TrendsPageTest {

    @Test
    public void thePanelListsTheTrendsOfTheServerAndOnePickedThereBecomesTheFeed() throws Exception {
        Activity page = openTrendsPage(new TrendsParams());
        RecyclerView list = showPanel(page);
        assertEquals(KuaishouArea.TRENDS, list.getChildCount());
        for (int n = 1; n <= KuaishouArea.TRENDS; n++) {
            assertEquals(KuaishouArea.trendNameOf(n), ((TextView) list.getChildAt(n - 1)).getText().toString());
        }

        list.getChildAt(1).performClick();
        assertShowsTrend(page, 2);
        assertEquals(View.GONE, page.findViewById(R.id.ksad_trend_list_panel).getVisibility());
    }

    @Test
    public void theTrendEntryUnderAVideoOpensTheTrendsPageAtItsTrend() throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        TrendFeedLoader loader = new TrendFeedLoader(new SceneImpl());
        loader.setTrendsKey("[{\"trendId\":3}]");
        HomeDataManager feed = new DataSourceHolder(loader);
        feed.load(0);
        StandInApp.waitFor(() -> !feed.getItems().isEmpty());
        // the second video's trend went offline an hour ago
        feed.getItems().get(1).photoInfo.trendInfo.offlineTime = System.currentTimeMillis() - 3600000L;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdDetailFragmentTest.FeedFragment host = new AdDetailFragmentTest.FeedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        SlidePlayViewPager pager = (SlidePlayViewPager) host.getView();
        HomeCallback home = new HomeCallback();
        home.visibilityMonitor = new VisibilityMonitor(host, pager, 70);
        home.visibilityMonitor.startPolling();
        SlidePlayPagerAdapter adapter = new SlidePlayPagerAdapter(host.getChildFragmentManager(), home, new SubShowCache());
        pager.setAdapter(adapter);
        adapter.setData(feed.getItems());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(View.GONE, pager.getChildAt(1).findViewById(R.id.ksad_photo_hot_enter_container).getVisibility());
        View entry = pager.getChildAt(0).findViewById(R.id.ksad_photo_hot_enter_container);
        assertEquals(View.VISIBLE, entry.getVisibility());
        assertEquals(KuaishouArea.trendNameOf(3),
                ((TextView) entry.findViewById(R.id.ksad_photo_hot_enter_trend_name)).getText().toString());
        entry.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertShowsTrend(Robolectric.buildActivity(TrendsActivity.class, started).setup().get(), 3);

        // a trend's feed is one page: no more follows, and the list stays as it is
        List<Integer> errors = new ArrayList<>();
        feed.addListener(new HomeDataListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                errors.add(errorCode);
            }
        });
        feed.loadMore();
        StandInApp.waitFor(() -> !errors.isEmpty());
        assertEquals("[" + ErrorCode.NO_MORE_DATA.code + "]", errors.toString());
        assertEquals(KuaishouArea.TREND_VIDEOS, feed.getItems().size());
    }

    /** The trends page as the trend entry opens it. */
    private static Activity openTrendsPage(TrendsParams params) {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        params.mEntryScene = KuaishouArea.CONTENT_POSITION;
        Activity from = Robolectric.setupActivity(Activity.class);
        TrendsLauncher.launch(from, params);
        return Robolectric.buildActivity(TrendsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView showPanel(Activity page) throws InterruptedException {
        View panel = page.findViewById(R.id.ksad_trend_list_panel);
        StandInApp.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        RecyclerView list = (RecyclerView) ((ViewGroup) panel).getChildAt(0);
        StandInApp.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** The page's title is the trend's, and its pager holds the trend's videos, which the server gives by the trend's id. */
    private static void assertShowsTrend(Activity page, long trendId) throws Exception {
        SlidePlayViewPager pager = page.findViewById(R.id.ksad_slide_play_view_pager);
        StandInApp.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals(KuaishouArea.TREND_VIDEOS, pager.getAdapter().getCount());
        TrendInfo shown = new TrendInfo();
        shown.parseJson(new JSONObject(pager.getAdapter().getPageTitle(0).toString()));
        assertEquals(trendId, shown.trendId);
        assertEquals(KuaishouArea.trendNameOf(trendId),
                ((TextView) page.findViewById(R.id.ksad_trends_feed_title)).getText().toString());
    }
}
