package com.kwad.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.feed.FeedAdImpl;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.nativead.NativeAdImpl;

import dorvidor.app.pureweather.StandInApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    @Test
    public void aNativeAppAdsClickDownloadsTheAppAndItsListenerHearsItsProgressThenItsEnd() throws Exception {
        SceneImpl scene = new SceneImpl();
        scene.posId = KuaishouArea.FEED_PAGE_POSITION;
        scene.adNum = 2;
        List<KsNativeAd> ads = new ArrayList<>();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                ads.addAll(list);
            }
        });
        StandInApp.waitFor(() -> ads.size() == 2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // a file of its own for this test (the engine keeps the downloads it did), one the stand-in has
        List<String> heard = clickToDownload(activity, ads.get(0), ".apk");
        StandInApp.waitFor(() -> heard.contains("finished"));

        assertEquals("started", heard.get(0));
        assertEquals("[progress 100, finished]", heard.subList(heard.size() - 2, heard.size()).toString());
        for (int i = 1; i < heard.size() - 2; i++) {
            assertTrue(heard.toString(), heard.get(i).startsWith("progress "));
        }
        // and one it answers with an error (no stand-in serves it)
        List<String> failed = clickToDownload(activity, ads.get(1), ".bin?missing");
        StandInApp.waitFor(() -> failed.size() == 2);
        assertEquals("[started, failed]", failed.toString());
    }

    /** What the ad's download listener hears after a click on the ad, its app's file renamed to one of its own. */
    private static List<String> clickToDownload(Activity activity, KsNativeAd ad, String suffix) {
        AdInfo adInfo = AdTemplateUtils.getFirstAdInfo(((NativeAdImpl) ad).adTemplate);
        adInfo.adConversionInfo.appDownloadUrl = adInfo.adConversionInfo.appDownloadUrl.replace(".apk", "-" + System.nanoTime() + suffix);
        List<String> heard = new ArrayList<>();
        ad.setDownloadListener(new KsAppDownloadListener() {
            @Override
            public void onIdle() {
                heard.add("idle");
            }

            @Override
            public void onDownloadStarted() {
                heard.add("started");
            }

            @Override
            public void onProgressUpdate(int percent) {
                heard.add("progress " + percent);
            }

            @Override
            public void onDownloadFinished() {
                heard.add("finished");
            }

            @Override
            public void onDownloadFailed() {
                heard.add("failed");
            }

            @Override
            public void onInstalled() {
                heard.add("installed");
            }
        });
        FrameLayout root = new FrameLayout(activity);
        View button = new View(activity);
        root.addView(button);
        ad.registerViewForInteraction(root, Collections.singletonList(button), new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd clicked) {
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
                return false;
            }

            @Override
            public void onAdShow(KsNativeAd shown) {
            }
        });
        button.performClick();
        return heard;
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
