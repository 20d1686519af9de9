package com.kwad.sdk.contentalliance.tube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.contentalliance.tube.detail.TubeDetailActivity;
import com.kwad.sdk.contentalliance.tube.detail.TubeDetailLauncher;
import com.kwad.sdk.contentalliance.tube.detail.TubeDetailParam;
import com.kwad.sdk.contentalliance.tube.model.TubeInfo;

import dorvidor.app.pureweather.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouArea;

/** A short drama's episode page loads its first episodes from the stand-in, and the rest as the grid reaches its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class TubeDetailActivityTest {

    @Test
    public void theEpisodePageShowsTheFirstPageThenTheRestAtTheGridsEnd() throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        TubeDetailParam param = new TubeDetailParam();
        param.mTubeInfo = new TubeInfo();
        param.mTubeInfo.tubeId = 7002L;
        param.mTubeInfo.name = "Stand-in drama";
        param.mTubeInfo.totalEpisodeCount = KuaishouArea.TUBE_EPISODES;
        Activity from = Robolectric.setupActivity(Activity.class);
        TubeDetailLauncher.launch(from, param);
        Intent started = shadowOf(from).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(TubeDetailActivity.class, started).setup().get();

        final RecyclerView grid = page.findViewById(R.id.ksad_tube_grid);
        StandInApp.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(15, grid.getAdapter().getItemCount());
        assertEquals("Stand-in drama", ((TextView) page.findViewById(R.id.ksad_tube_title)).getText().toString());

        grid.scrollToPosition(14);
        StandInApp.waitFor(() -> grid.getAdapter().getItemCount() > 15);
        assertEquals(KuaishouArea.TUBE_EPISODES, grid.getAdapter().getItemCount());
    }
}
