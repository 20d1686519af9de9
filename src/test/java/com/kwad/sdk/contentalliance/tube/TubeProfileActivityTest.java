package com.kwad.sdk.contentalliance.tube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.contentalliance.home.HomeCacheManager;
import com.kwad.sdk.contentalliance.home.HomeFragment;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.tube.detail.TubeDetailActivity;
import com.kwad.sdk.contentalliance.tube.episode.TubeEpisodeActivity;
import com.kwad.sdk.contentalliance.tube.episode.TubeEpisodeDetailParam;
import com.kwad.sdk.contentalliance.tube.episode.TubeEpisodeLauncher;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileActivity;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileLauncher;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileParam;
import com.kwad.sdk.core.response.model.PhotoInfo;

import dorvidor.app.pureweather.StandInApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouArea;

/** A short drama's profile page loads the drama from the stand-in; an episode opens the drama's episode feed there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class TubeProfileActivityTest {
    private static final long TUBE_ID = 7003L;

    /** The episode feed that would take the held episodes doesn't open here: the next feed page mustn't get them. */
    @After
    public void dropTheHeldEpisodes() {
        HomeCacheManager.clearCachedTemplates();
    }

    private Activity openProfile() throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        TubeProfileParam param = new TubeProfileParam();
        param.mTubeEpisode = new PhotoInfo.TubeEpisode();
        param.mTubeEpisode.tubeId = TUBE_ID;
        Activity from = Robolectric.setupActivity(Activity.class);
        TubeProfileLauncher.launch(from, param);
        Intent started = shadowOf(from).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(TubeProfileActivity.class, started).setup().get();
        final RecyclerView grid = page.findViewById(R.id.ksad_tube_grid);
        StandInApp.waitFor(() -> grid.getAdapter() != null);
        layOut(page);
        return page;
    }

    private static void layOut(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theProfileShowsTheDramaAndItsEpisodesAndAnEpisodeOpensTheEpisodeFeed() throws Exception {
        Activity page = openProfile();
        String name = KuaishouArea.tubeNameOf(TUBE_ID);
        assertEquals(name, ((TextView) page.findViewById(R.id.ksad_tube_title)).getText().toString());
        assertEquals(name, ((TextView) page.findViewById(R.id.ksad_tube_name)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ksad_error_container).getVisibility());
        RecyclerView grid = page.findViewById(R.id.ksad_tube_grid);
        assertEquals(KuaishouArea.TUBE_PROFILE_EPISODES, grid.getAdapter().getItemCount());
        assertEquals("Episode 3", ((TextView) grid.getChildAt(2).findViewById(R.id.ksad_tube_episode_name)).getText().toString());
        RecyclerView trends = page.findViewById(R.id.ksad_tube_recycler_view);
        assertEquals(View.VISIBLE, trends.getVisibility());
        // the trending dramas, then the "no more" footer
        assertEquals(KuaishouArea.TUBE_TRENDS + 1, trends.getAdapter().getItemCount());

        grid.getChildAt(2).performClick();
        Intent episodes = shadowOf(page).getNextStartedActivity();
        assertEquals(TubeEpisodeActivity.class.getName(), episodes.getComponent().getClassName());
        TubeEpisodeDetailParam param = (TubeEpisodeDetailParam) episodes.getSerializableExtra(TubeEpisodeLauncher.KEY_PARAM);
        assertEquals(TUBE_ID, param.mTubeId);
        assertEquals(2, param.mSelectedPosition);
        assertEquals(KuaishouArea.TUBE_EPISODES, param.mTotalEpisodeCount);
        // the feed opens at the picked one of the episodes the profile holds, and pages on after them
        Activity feed = Robolectric.buildActivity(TubeEpisodeActivity.class, episodes).setup().get();
        HomeFragment home = (HomeFragment) ((FragmentActivity) feed).getSupportFragmentManager().findFragmentById(android.R.id.content);
        SlidePlayViewPager pager = home.getViewPager();
        StandInApp.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == KuaishouArea.TUBE_PROFILE_EPISODES);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(name, ((TextView) feed.findViewById(R.id.ksad_tube_title)).getText().toString());
        pager.setCurrentItem(KuaishouArea.TUBE_PROFILE_EPISODES - 1, false);
        StandInApp.waitFor(() -> pager.getAdapter().getCount() == KuaishouArea.TUBE_EPISODES);
    }

    @Test
    public void theLastCellOfADramaWithMoreEpisodesOpensTheWholeDrama() throws Exception {
        Activity page = openProfile();
        RecyclerView grid = page.findViewById(R.id.ksad_tube_grid);
        View last = grid.getChildAt(KuaishouArea.TUBE_PROFILE_EPISODES - 1);
        assertEquals(View.VISIBLE, last.findViewById(R.id.ksad_tube_episode_look_more).getVisibility());
        last.performClick();
        assertEquals(TubeDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
