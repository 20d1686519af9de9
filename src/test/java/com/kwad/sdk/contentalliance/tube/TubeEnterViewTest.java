package com.kwad.sdk.contentalliance.tube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.contentalliance.detail.ad.AdDetailFragmentTest;
import com.kwad.sdk.contentalliance.detail.subshow.SubShowCache;
import com.kwad.sdk.contentalliance.home.HomeCallback;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayPagerAdapter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileActivity;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileParam;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.VisibilityMonitor;

import dorvidor.app.pureweather.StandInApp;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A feed photo that is an episode of a drama shows the drama's entry, which opens the drama's profile page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class TubeEnterViewTest {

    private static AdTemplate episode(long tubeId, boolean fromEpisodeList) {
        AdTemplate adTemplate = new AdTemplate();
        adTemplate.realShowType = 1;
        adTemplate.photoInfo.baseInfo.photoId = tubeId * 100 + 1;
        adTemplate.photoInfo.tubeEpisode.tubeId = tubeId;
        adTemplate.photoInfo.tubeEpisode.hasTube = true;
        adTemplate.photoInfo.tubeEpisode.tubeName = "Drama " + tubeId;
        adTemplate.photoInfo.tubeEpisode.episodeName = "Episode 1";
        adTemplate.mIsTubeEpisodeList = fromEpisodeList;
        return adTemplate;
    }

    @Test
    public void theEntryShowsTheDramaAndOpensItsProfileButNotInTheDramasOwnFeed() {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdDetailFragmentTest.FeedFragment feed = new AdDetailFragmentTest.FeedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        SlidePlayViewPager pager = (SlidePlayViewPager) feed.getView();
        HomeCallback home = new HomeCallback();
        home.visibilityMonitor = new VisibilityMonitor(feed, pager, 70);
        SlidePlayPagerAdapter adapter = new SlidePlayPagerAdapter(feed.getChildFragmentManager(), home, new SubShowCache());
        pager.setAdapter(adapter);
        adapter.setData(Arrays.asList(episode(7004L, false), episode(7005L, true)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View entry = pager.getChildAt(0).findViewById(R.id.ksad_tube_enter_container);
        assertEquals(View.VISIBLE, entry.getVisibility());
        assertEquals("Drama 7004", ((TextView) entry.findViewById(R.id.ksad_tube_enter_name)).getText().toString());
        assertEquals(View.GONE, pager.getChildAt(1).findViewById(R.id.ksad_tube_enter_container).getVisibility());

        entry.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TubeProfileActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7004L, ((TubeProfileParam) started.getSerializableExtra("tubeProfileParam")).getTubeId());
    }
}
