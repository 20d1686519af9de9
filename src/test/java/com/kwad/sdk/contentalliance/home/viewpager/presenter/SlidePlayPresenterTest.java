package com.kwad.sdk.contentalliance.home.viewpager.presenter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.contentalliance.detail.subshow.SubShowCache;
import com.kwad.sdk.contentalliance.home.HomeCallback;
import com.kwad.sdk.contentalliance.home.HomeDelegate;
import com.kwad.sdk.contentalliance.home.banner.HotRefreshPresenter;
import com.kwad.sdk.contentalliance.home.interstitial.HomeInterstitialPageTest;
import com.kwad.sdk.contentalliance.home.loader.DataSourceHolder;
import com.kwad.sdk.contentalliance.home.loader.SceneTemplateLoader;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.mvp.Presenter;

import dorvidor.app.pureweather.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouArea;

/** The feed's pager presenters: the pager shows the feed's first page and asks for the next as the user nears its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class SlidePlayPresenterTest {

    @Test
    public void thePagerShowsTheFeedAndPagesOnNearItsEnd() throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeInterstitialPageTest.FeedPage feed = new HomeInterstitialPageTest.FeedPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        View root = feed.getView();
        SceneImpl scene = new SceneImpl();
        scene.posId = KuaishouArea.CONTENT_POSITION;
        HomeDelegate delegate = new HomeDelegate();
        delegate.fragment = feed;
        delegate.scene = scene;
        delegate.viewPager = root.findViewById(R.id.ksad_slide_play_view_pager);
        delegate.subShowCache = new SubShowCache();
        delegate.dataManager = new DataSourceHolder(new SceneTemplateLoader(scene));
        delegate.homeCallback = new HomeCallback();
        delegate.homeCallback.visibilityMonitor = new VisibilityMonitor(feed, root, 70);
        // as HomeFragment adds them
        Presenter presenter = new Presenter();
        presenter.addPresenter(new SlidePlayPresenter());
        presenter.addPresenter(new HotRefreshPresenter());
        presenter.create(root);
        int given = KuaishouArea.feedPagesGiven(scene.posId);

        presenter.bind(delegate);
        SlidePlayViewPager pager = delegate.viewPager;
        StandInApp.waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals(KuaishouArea.titleOf(scene.posId, given * 3 + 1),
                pager.getAdapter().getTemplate(0).adInfoList.get(0).adBaseInfo.adDescription);

        // the user reaches the page's last video: the next page comes in behind it
        pager.setCurrentItem(2);
        StandInApp.waitFor(() -> pager.getAdapter().getCount() == 6);
        assertEquals(given + 2, KuaishouArea.feedPagesGiven(scene.posId));
        assertEquals(2, pager.getCurrentItem());
        presenter.unbind();
    }
}
