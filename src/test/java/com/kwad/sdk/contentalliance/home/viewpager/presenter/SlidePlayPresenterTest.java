package com.kwad.sdk.contentalliance.home.viewpager.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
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
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.utils.ViewUtils;

import dorvidor.app.pureweather.StandInApp;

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

/** The feed's pager presenters: the pager shows the feed's first page, asks for the next as the user nears its end, and shows the new first page after a pull refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class SlidePlayPresenterTest {

    @Test
    public void thePagerShowsTheFeedPagesOnNearItsEndAndStartsOverOnAPull() throws Exception {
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
        delegate.refreshView = root.findViewById(R.id.ksad_refresh_layout);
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

        // back on the first video, a pull refresh starts the feed over: the pages show the new videos
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        float distance = ViewUtils.dip2px(activity, 60f) * 2 + 10;
        long time = SystemClock.uptimeMillis();
        delegate.refreshView.dispatchTouch(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        delegate.refreshView.dispatchTouch(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 100 + distance, 0));
        delegate.refreshView.dispatchTouch(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
        assertTrue(delegate.refreshView.isRefreshing());
        StandInApp.waitFor(() -> pager.getAdapter().getCount() == 3 && !delegate.refreshView.isRefreshing());
        String first = KuaishouArea.titleOf(scene.posId, given * 3 + 7);
        assertEquals(first, pager.getAdapter().getTemplate(0).adInfoList.get(0).adBaseInfo.adDescription);
        assertEquals(first, templateOf(feed.getChildFragmentManager().getFragments(), pager.getCurrentItem()));
        presenter.unbind();
    }

    /** The title of the ad that the pager's page at position shows. */
    private static String templateOf(List<Fragment> pages, int position) {
        for (Fragment page : pages) {
            if (page.isResumed() && page.getArguments() != null) {
                for (String key : page.getArguments().keySet()) {
                    Object value = page.getArguments().get(key);
                    if (value instanceof AdTemplate) {
                        return ((AdTemplate) value).adInfoList.get(0).adBaseInfo.adDescription;
                    }
                }
            }
        }
        return null;
    }
}
