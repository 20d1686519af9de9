package com.kwad.sdk.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.webview.handler.BridgeRequest;
import com.kwad.sdk.core.webview.handler.JsBridge;
import com.kwad.sdk.internal.api.SceneImpl;

import dorvidor.app.pureweather.StandInApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.KuaishouArea;

/** The reward video page of an ad the stand-in serves, opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class KsRewardVideoActivityTest {
    @Test
    public void theEndCardShowsAfterTheVideoAndTheRewardIsReportedOnce() throws Exception {
        KsRewardVideoAd ad = loadRewardAd();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AdTemplateUtils.getVideoUrl(((RewardVideoAdImpl) ad).adTemplate)),
                new ShadowMediaPlayer.MediaInfo(KuaishouArea.VIDEO_DURATION * 1000, 0));
        final int[] rewards = new int[1];
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onPageDismiss() {
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onRewardVerify() {
                rewards[0]++;
            }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ad.showRewardVideoAd(host, new KsVideoPlayConfig.Builder().build());
        Intent opened = shadowOf(host).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(KsRewardVideoActivity.class, opened).setup().get();
        View actionBar = page.findViewById(R.id.ksad_actionbar_landscape_vertical);

        ShadowLooper.idleMainLooper(KuaishouArea.VIDEO_DURATION - 1, TimeUnit.SECONDS);
        assertFalse(actionBar.isShown());
        assertEquals(0, rewards[0]);
        // the video ends, then plays again to its end: the end card stays and the reward came once
        ShadowLooper.idleMainLooper(2 * KuaishouArea.VIDEO_DURATION + 2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, actionBar.getVisibility());
        assertEquals(1, rewards[0]);
    }

    @Test
    public void thePageLoadsTheAdsPlayablePageHiddenUntilItIsReady() throws Exception {
        KsRewardVideoAd ad = loadRewardAd();
        AdTemplateUtils.getFirstAdInfo(((RewardVideoAdImpl) ad).adTemplate).adConversionInfo.playableUrl = "http://127.0.0.1/playable";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ad.showRewardVideoAd(host, new KsVideoPlayConfig.Builder().build());
        Activity page = Robolectric.buildActivity(KsRewardVideoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        WebView playable = page.findViewById(R.id.ksad_playable_webview);
        assertEquals("http://127.0.0.1/playable", shadowOf(playable).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, playable.getVisibility());
    }

    @Test
    public void thePlayablePageShowsOnceItReportsReady() throws Exception {
        KsRewardVideoAd ad = loadRewardAd();
        AdTemplateUtils.getFirstAdInfo(((RewardVideoAdImpl) ad).adTemplate).adConversionInfo.playableUrl = "http://127.0.0.1/playable";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ad.showRewardVideoAd(host, new KsVideoPlayConfig.Builder().build());
        Activity page = Robolectric.buildActivity(KsRewardVideoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView playable = page.findViewById(R.id.ksad_playable_webview);
        Map<String, Object> exposed = ReflectionHelpers.getField(shadowOf(playable), "javascriptInterfaces");
        BridgeRequest ready = new BridgeRequest();
        ready.handlerName = "pageStatus";
        ready.params = "{\"status\":1}";

        ((JsBridge) exposed.values().iterator().next()).callAdBridge(ready.toJson().toString());
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, playable.getVisibility());
    }

    private static KsRewardVideoAd loadRewardAd() throws InterruptedException {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        SceneImpl scene = new SceneImpl();
        scene.posId = KuaishouArea.CONTENT_POSITION;
        scene.adNum = 1;
        final List<KsRewardVideoAd> loaded = new ArrayList<>();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onRequestResult(int count) {
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                loaded.addAll(ads);
            }
        });
        StandInApp.waitFor(() -> !loaded.isEmpty());
        return loaded.get(0);
    }
}
