package com.kwad.sdk.contentalliance.home.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

import dorvidor.app.pureweather.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouArea;

/** The side panel's list of an author's videos holds the video it was opened on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class HomeFeedLoaderTest {

    @Test
    public void aVideoThePageLacksGoesInTheThirdSlot() throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        SceneImpl scene = new SceneImpl();
        scene.posId = KuaishouArea.FEED_POSITION;
        AdTemplate video = new AdTemplate();
        video.realShowType = 1;
        video.photoInfo.baseInfo.photoId = 77L * 100 + 50;
        video.photoInfo.authorInfo.authorId = 77L;
        HomeFeedLoader loader = new HomeFeedLoader(scene);
        loader.setTemplate(video);
        loader.loadData(true, true, 0);
        StandInApp.waitFor(() -> !loader.isFirstPage());

        assertEquals(KuaishouArea.AUTHOR_VIDEOS + 1, loader.getData().size());
        assertSame(video, loader.getData().get(2));
        assertEquals(77L * 100 + 1, loader.getData().get(0).photoInfo.baseInfo.photoId);
    }
}
