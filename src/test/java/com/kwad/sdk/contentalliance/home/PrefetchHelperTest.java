package com.kwad.sdk.contentalliance.home;

import static org.junit.Assert.assertEquals;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwai.video.ksvodplayerkit.prefetcher.KSPrefetcher;

import dorvidor.app.pureweather.StandInApp;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.KuaishouArea;

/** The content feed's prefetch: its positions' templates come in ahead of the feed, and one video a position is fetched ahead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class PrefetchHelperTest {

    @Test
    public void theFeedsTemplatesAndAVideoAPositionComeInAhead() throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        StandInApp.waitFor(() -> SdkConfigManager.getTemplateConfigE() != null);
        // the app lets the player cache videos and the feed prefetch on any network
        SdkConfigManager.ConfigItems.videoCache.setValue(1);
        SdkConfigManager.ConfigItems.scenePrefetch.setValue(1);
        SdkConfigManager.ConfigItems.prefetchNetworkMode.setValue(1);
        SceneImpl scene = new SceneImpl();
        scene.posId = KuaishouArea.CONTENT_POSITION;

        PrefetchHelper.prefetchScenes(Collections.<KsScene>singletonList(scene));
        Collection<?> tasks = ReflectionHelpers.getField(KSPrefetcher.getInstance(), "tasks");
        StandInApp.waitFor(() -> !tasks.isEmpty());

        Map<Long, List<AdTemplate>> cached = ReflectionHelpers.getField(PrefetchCache.getInstance(), "preloadCache");
        List<AdTemplate> templates = cached.get(KuaishouArea.CONTENT_POSITION);
        assertEquals(3 + KuaishouArea.FEED_PHOTOS, templates.size());
        assertEquals(1, tasks.size());
        Object task = tasks.iterator().next();
        assertEquals(AdTemplateUtils.getVideoUrl(templates.get(0)), ReflectionHelpers.getField(task, "source"));
    }
}
