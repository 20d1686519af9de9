package com.kwad.sdk.contentalliance.home.banner;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.base.BaseFragment;
import com.kwad.sdk.contentalliance.detail.subshow.SubShowCache;
import com.kwad.sdk.contentalliance.home.HomeCallback;
import com.kwad.sdk.contentalliance.home.HomeDelegate;
import com.kwad.sdk.contentalliance.home.loader.AdFeedLoader;
import com.kwad.sdk.contentalliance.home.loader.DataSourceHolder;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.home.viewpager.presenter.SlidePlayPresenter;
import com.kwad.sdk.contentalliance.profile.tabvideo.detail.ProfileVideoDetailParam;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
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

/** The slide feed of an author's videos, as HomeFragment makes it for a video picked in the author's profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class ProfileSlidePresenterTest {

    /** The content feed's page: its layout, with the pager. */
    public static class FeedFragment extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.ksad_content_alliance_home_fragment, container, false);
        }
    }

    @Test
    public void theFeedStartsAtThePickedVideo() throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedFragment feed = new FeedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        SlidePlayViewPager pager = feed.getView().findViewById(R.id.ksad_slide_play_view_pager);

        SceneImpl scene = new SceneImpl();
        scene.posId = KuaishouArea.FEED_POSITION;
        ProfileVideoDetailParam param = new ProfileVideoDetailParam();
        param.mAuthorId = 77L;
        param.mSelectedPosition = 3;
        HomeDelegate delegate = new HomeDelegate();
        delegate.fragment = feed;
        delegate.viewPager = pager;
        delegate.subShowCache = new SubShowCache();
        delegate.scene = scene;
        delegate.dataManager = new DataSourceHolder(new AdFeedLoader(scene, param));
        delegate.selectedPosition = param.mSelectedPosition;
        delegate.homeCallback = new HomeCallback();
        delegate.homeCallback.visibilityMonitor = new VisibilityMonitor(feed, pager, 70);
        pager.initRefresh(delegate, null);
        Presenter presenter = new Presenter();
        presenter.addPresenter(new ProfileSlidePresenter());
        presenter.addPresenter(new SlidePlayPresenter());
        presenter.create(feed.getView());
        presenter.bind(delegate);

        StandInApp.waitFor(() -> pager.getAdapter().getCount() > 0);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(77L * 100 + 4, AdTemplateUtils.getId(pager.getAdapter().getTemplate(3)));
    }
}
