package com.kwad.sdk.contentalliance.trends;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.contentalliance.home.HomeDelegate;
import com.kwad.sdk.contentalliance.home.loader.DataSourceHolder;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.trends.presenter.titlebar.TrendTabPresenter;
import com.kwad.sdk.contentalliance.trends.titlebar.TrendPanelPresenter;
import com.kwad.sdk.contentalliance.trends.titlebar.TrendTitlePresenter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.mvp.Presenter;

import dorvidor.app.pureweather.StandInApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouArea;

/** The trends page: its trend list panel lists the server's trends, and a trend picked there becomes the feed. */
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
    }

    /** The trends page as its fragment makes it for no trend picked yet: its layout, loader and title bar presenters. */
    private static View openTrendsPage(HomeDelegate delegate) {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.ksad_content_alliance_home_fragment, null);
        activity.setContentView(page);
        SceneImpl scene = new SceneImpl();
        scene.posId = KuaishouArea.CONTENT_POSITION;
        delegate.scene = scene;
        delegate.viewPager = (SlidePlayViewPager) page.findViewById(R.id.ksad_slide_play_view_pager);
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
