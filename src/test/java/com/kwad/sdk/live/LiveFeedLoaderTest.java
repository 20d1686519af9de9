package com.kwad.sdk.live;

import static org.junit.Assert.assertEquals;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.contentalliance.home.loader.DataHandler;
import com.kwad.sdk.contentalliance.home.loader.HomeDataListener;
import com.kwad.sdk.contentalliance.home.loader.LiveFeedLoader;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

import dorvidor.app.pureweather.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouArea;

/** The live feed pages the stand-in's live rooms by the cursor each page hands back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class LiveFeedLoaderTest {
    private int finished;

    @Test
    public void theLiveFeedLoadsPageAfterPageByTheServersCursor() throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        LiveFeedLoader loader = new LiveFeedLoader(new SceneImpl(), true);
        loader.addDataHandler(new DataHandler() {
            @Override
            public void onLoadStart(boolean refresh, boolean fromPull, int requestType, int pageIndex) {
            }

            @Override
            public void onDataChanged(boolean append, boolean hasMore, int requestType, int count) {
            }

            @Override
            public void onLoadFinished(boolean hasError, int count) {
                finished++;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        for (int page = 1; page <= 3; page++) {
            loader.loadData(page == 1, false, page == 1 ? 0 : 2);
            final int loaded = page;
            StandInApp.waitFor(() -> finished == loaded);
        }

        assertEquals(KuaishouArea.LIVE_ROOMS, loader.getData().size());
        for (int n = 1; n <= KuaishouArea.LIVE_ROOMS; n++) {
            AdTemplate room = loader.getData().get(n - 1);
            assertEquals("live-" + n, room.mLiveInfo.liveStreamId);
        }
    }

    @Test
    public void aRefreshAfterTheLastPageStartsOverFromTheFirst() throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        LiveFeedLoader loader = new LiveFeedLoader(new SceneImpl(), true);
        loader.addDataHandler(new HomeDataListener() {
            @Override
            public void onLoadFinished(boolean hasError, int count) {
                finished++;
            }
        });
        for (int page = 1; page <= 4; page++) {
            loader.loadData(page == 1 || page == 4, false, 0);
            final int loaded = page;
            StandInApp.waitFor(() -> finished == loaded);
        }

        assertEquals(KuaishouArea.LIVE_PAGE, loader.getData().size());
        assertEquals("live-1", loader.getData().get(0).mLiveInfo.liveStreamId);
    }
}
