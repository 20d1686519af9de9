package com.kwad.sdk.contentalliance.trends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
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
import com.kwad.sdk.contentalliance.home.HomeDelegate;
import com.kwad.sdk.contentalliance.home.loader.DataSourceHolder;
import com.kwad.sdk.contentalliance.home.loader.HomeDataListener;
import com.kwad.sdk.contentalliance.home.loader.HomeDataManager;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayPagerAdapter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.trends.presenter.titlebar.TrendTabPresenter;
import com.kwad.sdk.contentalliance.trends.titlebar.TrendPanelPresenter;
import com.kwad.sdk.contentalliance.trends.titlebar.TrendTitlePresenter;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.mvp.Presenter;

import dorvidor.app.pureweather.StandInApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
    public void thePanelListsTheTrendsOfTheServer() throws Exception {
        View page = openTrendsPage(new HomeDelegate());
        RecyclerView list = showPanel(page);

        assertEquals(KuaishouArea.TRENDS, list.getChildCount());
        for (int n = 1; n <= KuaishouArea.TRENDS; n++) {
            assertEquals(KuaishouArea.trendNameOf(n), ((TextView) list.getChildAt(n - 1)).getText().toString());
        }
    }

    @Test
    public void aTrendPickedInThePanelBecomesTheFeed() throws Exception {
        HomeDelegate delegate = new HomeDelegate();
        View page = openTrendsPage(delegate);
        RecyclerView list = showPanel(page);

        list.getChildAt(1).performClick();
        StandInApp.waitFor(() -> !delegate.dataManager.getItems().isEmpty());
        List<Long> photos = new ArrayList<>();
        for (AdTemplate template : delegate.dataManager.getItems()) {
            photos.add(template.photoInfo.baseInfo.photoId);
        }
        assertEquals("[201, 202, 203, 204]", photos.toString());
        assertEquals(View.GONE, page.findViewById(R.id.ksad_trend_list_panel).getVisibility());
        assertEquals(KuaishouArea.trendNameOf(2),
                ((TextView) page.findViewById(R.id.ksad_trends_feed_title)).getText().toString());

        // a trend's feed is one page: no more follows, and the list stays as it is
        List<Integer> errors = new ArrayList<>();
        delegate.dataManager.addListener(new HomeDataListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                errors.add(errorCode);
            }
        });
        delegate.dataManager.loadMore();
        StandInApp.waitFor(() -> !errors.isEmpty());
        assertEquals("[" + ErrorCode.NO_MORE_DATA.code + "]", errors.toString());
        assertEquals(KuaishouArea.TREND_VIDEOS, delegate.dataManager.getItems().size());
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
        assertEquals(TrendsLauncher.ACTIVITY, started.getComponent().getClassName());
        TrendsParams params = (TrendsParams) started.getSerializableExtra(TrendsLauncher.KEY_PARAMS);
        assertEquals(3L, params.trendInfo.trendId);
    }

    /** The trends page as its fragment makes it for no trend picked yet: its layout, pager, loader and title bar presenters. */
    private static View openTrendsPage(HomeDelegate delegate) {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.ksad_content_alliance_home_fragment, null);
        activity.setContentView(page);
        SceneImpl scene = new SceneImpl();
        scene.posId = KuaishouArea.CONTENT_POSITION;
        delegate.scene = scene;
        delegate.viewPager = (SlidePlayViewPager) page.findViewById(R.id.ksad_slide_play_view_pager);
        delegate.viewPager.setAdapter(new SlidePlayPagerAdapter(activity.getSupportFragmentManager(), new HomeCallback(),
                new SubShowCache()));
        delegate.dataManager = new DataSourceHolder(new TrendFeedLoader(scene));
        Presenter presenter = new Presenter();
        presenter.addPresenter(new TrendTitlePresenter());
        presenter.addPresenter(new TrendPanelPresenter());
        presenter.addPresenter(new TrendTabPresenter());
        presenter.create(page);
        presenter.bind(delegate);
        return page;
    }

    private static RecyclerView showPanel(View page) throws InterruptedException {
        View panel = page.findViewById(R.id.ksad_trend_list_panel);
        StandInApp.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        RecyclerView list = (RecyclerView) ((ViewGroup) panel).getChildAt(0);
        StandInApp.waitFor(() -> list.getChildCount() > 0);
        return list;
    }
}
