package com.kwad.sdk.contentalliance.tube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

import dorvidor.app.pureweather.StandInApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouArea;

/** A short drama's episodes, paged from the Kuaishou stand-in by the last episode's photo id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class TubeEpisodeRequesterTest {
    private static final long TUBE_ID = 7001L;
    private final List<AdTemplate> episodes = new ArrayList<>();
    private int finished;

    @Test
    public void theEpisodeListPagesByTheLastEpisodesPhotoId() throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        TubeEpisodeRequester requester = new TubeEpisodeRequester(new SceneImpl(), TUBE_ID,
                new TubeEpisodeRequester.RequestCallback() {
                    @Override
                    public void onStart(boolean isLoadMore) {
                    }

                    @Override
                    public void onError(boolean isLoadMore, int errorCode, String errorMsg) {
                        throw new AssertionError(errorMsg);
                    }

                    @Override
                    public void onSuccess(boolean isLoadMore, AdResultData response) {
                        episodes.addAll(response.adTemplateList);
                    }

                    @Override
                    public void onFinish(boolean isLoadMore) {
                        finished++;
                    }
                });
        for (int page = 1; page <= 3; page++) {
            long last = episodes.isEmpty() ? 0L
                    : PhotoInfoUtils.getPhotoId(episodes.get(episodes.size() - 1).photoInfo);
            requester.loadEpisodes(page > 1, last);
            final int loaded = page;
            StandInApp.waitFor(() -> finished == loaded);
        }

        assertEquals(KuaishouArea.TUBE_EPISODES, episodes.size());
        for (int n = 1; n <= KuaishouArea.TUBE_EPISODES; n++) {
            assertEquals(TUBE_ID * 100 + n, PhotoInfoUtils.getPhotoId(episodes.get(n - 1).photoInfo));
        }
        assertTrue(episodes.get(15).photoInfo.tubeEpisode.hasTube);
    }
}
