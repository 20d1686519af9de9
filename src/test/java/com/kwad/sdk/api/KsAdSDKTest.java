package com.kwad.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.feed.FeedAdImpl;
import com.kwad.sdk.internal.api.SceneImpl;

import dorvidor.app.pureweather.StandInApp;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouArea;

/** The Kuaishou SDK started and loading through its public API against its server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class KsAdSDKTest {
    private List<KsFeedAd> loaded;
    private Integer errorCode;
    private boolean onMainThread;

    @Before
    public void start() {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
    }

    @Test
    public void initLoadsTheServersConfig() throws Exception {
        StandInApp.waitFor(() -> SdkConfigManager.getPlayEndPreloadTime() == KuaishouArea.PLAY_END_PRELOAD_TIME);
    }

    @Test
    public void aFeedLoadGivesTheTemplateTheServerMadeAsAFeedAd() throws Exception {
        load(KuaishouArea.FEED_POSITION);

        assertEquals(1, loaded.size());
        assertEquals(KuaishouArea.titleOf(KuaishouArea.FEED_POSITION, 1),
                AdTemplateUtils.getDesc(((FeedAdImpl) loaded.get(0)).adTemplate));
        assertTrue(onMainThread);
    }

    @Test
    public void aLoadTheServerRefusesReachesOnErrorWithItsCode() throws Exception {
        load(99999L);

        assertEquals(KuaishouArea.UNKNOWN_POSITION, (int) errorCode);
        assertTrue(onMainThread);
    }

    @Test
    public void aPositionWithoutFillReachesOnErrorAsNoAd() throws Exception {
        load(KuaishouArea.EMPTY_POSITION);

        assertEquals(ErrorCode.EMPTY_RESULT.code, (int) errorCode);
    }

    private void load(long posId) throws InterruptedException {
        SceneImpl scene = new SceneImpl();
        scene.posId = posId;
        scene.adNum = 1;
        KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
                errorCode = code;
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> ads) {
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
                loaded = ads;
            }
        });
        StandInApp.waitFor(() -> loaded != null || errorCode != null);
    }
}
