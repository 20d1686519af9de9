package com.kwad.sdk.contentalliance.detail.page;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.detail.subshow.SubShowCache;
import com.kwad.sdk.contentalliance.home.HomeCallback;
import com.kwad.sdk.contentalliance.home.feed.HomeProfileAdapter;
import com.kwad.sdk.contentalliance.home.loader.DataSourceHolder;
import com.kwad.sdk.contentalliance.home.loader.SceneTemplateLoader;
import com.kwad.sdk.contentalliance.home.swipe.SlideController;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayPagerAdapter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.lib.widget.recycler.RecyclerAdapterWrapper;

import dorvidor.app.pureweather.StandInApp;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouArea;

/** The side panel of a video's author in the content feed: a drag to the left opens it, back closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class ProfileSlideControllerTest {
    private static final long AUTHOR_ID = 77L;

    /** The content feed's page, as HomeFragment makes it: its layout, with the pager and the side panel. */
    public static class FeedFragment extends KsFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.ksad_content_alliance_home_fragment, container, false);
        }
    }

    @Test
    public void thePanelShowsTheAuthorAndTheAuthorsVideosAndPagesOnAtTheEnd() throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedFragment feed = new FeedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        View root = feed.getView();
        SlidePlayViewPager pager = root.findViewById(R.id.ksad_slide_play_view_pager);

        SceneImpl scene = new SceneImpl();
        scene.posId = KuaishouArea.FEED_POSITION;
        HomeCallback home = new HomeCallback();
        home.scene = scene;
        home.visibilityMonitor = new VisibilityMonitor(feed, pager, 70);
        home.slideController = new SlideController(activity);
        home.dataManager = new DataSourceHolder(new SceneTemplateLoader(scene));
        AdTemplate video = new AdTemplate();
        video.realShowType = 1;
        video.photoInfo.baseInfo.photoId = AUTHOR_ID * 100 + 1;
        video.photoInfo.authorInfo.authorId = AUTHOR_ID;
        video.mAdScene = scene;
        SlidePlayPagerAdapter pages = new SlidePlayPagerAdapter(feed.getChildFragmentManager(), home, new SubShowCache());
        pager.setAdapter(pages);
        pages.setData(Collections.singletonList(video));
        StandInApp.waitFor(() -> home.slideController.getSwipeCallback() != null);

        home.slideController.onDrag(-2000);
        home.slideController.onRelease();
        TextView name = root.findViewById(R.id.ksad_home_profile_author_name);
        StandInApp.waitFor(() -> name.getText().length() > 0);
        assertEquals(KuaishouArea.authorNameOf(AUTHOR_ID), name.getText().toString());

        RecyclerView list = root.findViewById(R.id.ksad_home_profile_recycler_view);
        HomeProfileAdapter videos = (HomeProfileAdapter) ((RecyclerAdapterWrapper) list.getAdapter()).getInnerAdapter();
        StandInApp.waitFor(() -> videos.getItemCount() > 0);
        assertEquals(KuaishouArea.AUTHOR_VIDEOS, videos.getItemCount());
        assertEquals(video, videos.getData().get(0));
        // while the panel is open, the feed's pager pages through the author's videos
        assertEquals(videos.getData(), home.dataManager.getItems());
        assertEquals(1, pager.getSourceType());

        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);
        list.scrollBy(0, 10000);
        StandInApp.waitFor(() -> videos.getItemCount() > KuaishouArea.AUTHOR_VIDEOS);
        assertEquals(2 * KuaishouArea.AUTHOR_VIDEOS, videos.getItemCount());

        // closed, the pager is back on the feed's own list
        home.slideController.close();
        assertEquals(0, pager.getSourceType());
        assertEquals(0, home.dataManager.getItems().size());
    }
}
