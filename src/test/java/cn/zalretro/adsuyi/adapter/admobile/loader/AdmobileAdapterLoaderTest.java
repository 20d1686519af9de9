package cn.zalretro.adsuyi.adapter.admobile.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.evromex.common.model.DgCo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterParams;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.core.config.PlatformConfig;
import cn.zalretro.adsuyi.core.config.PlatformPosIdConfig;
import standin.AdmobileArea;
import standin.LoopbackRedirect;
import standin.StandInServer;
import zalverio.library.config.AdmAdConfig;

/**
 * An admobile ad load through the adapter loader, as the aggregator hands one a position from its config: the
 * admobile library asks the stand-in ad server, which has no ad to fill it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdmobileAdapterLoaderTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new AdmobileArea()).start();
        LoopbackRedirect.install(server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void nativeLoadReachesTheAdServerAndItsNoFillIsTheAggregatorsFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdmAdConfig.getInstance().init(activity, null, null, new DgCo(false, false));
        ADSuyiNativeAd ad = new ADSuyiNativeAd(activity);
        ad.setLocalExtraParams(new ADSuyiExtraParams.Builder().adSize(new ADSuyiAdSize(640)).build());
        BlockingQueue<ADSuyiError> failures = new LinkedBlockingQueue<>();
        ADSuyiNativeAdListener listener = new ADSuyiNativeAdListener() {
            @Override
            public void onAdReceive(List<ADSuyiNativeAdInfo> adInfoList) {
            }

            @Override
            public void onRenderFailed(ADSuyiNativeAdInfo adInfo, ADSuyiError error) {
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adInfo) {
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adInfo) {
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adInfo) {
            }

            @Override
            public void onAdFailed(ADSuyiError error) {
                failures.add(error);
            }
        };
        int before = server.requests().size();
        ADSuyiAdapterParams params = new ADSuyiAdapterParams(
                new PlatformPosIdConfig(7, "platform-a", "adm-pos-42", 0, 1, "", 1, null, null, -1, false, 0),
                new PlatformConfig("platform-a", "adm-app-1", "key", null), false, 1, "suyi-pos-1");

        new AdmobileNativeAdapterLoader().loadAd(ad, params, listener);

        ADSuyiError error = null;
        for (int i = 0; i < 100 && error == null; i++) {
            ShadowLooper.idleMainLooper();
            error = failures.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(error);
        assertEquals(-10002, error.getCode());
        assertTrue(error.toString(), error.toString().contains("adm-pos-42"));
        // one ad request, sealed under the vendor's key (the position id travels inside it)
        assertEquals(before + 1, server.requests().size());
        StandInServer.Request request = server.requests().get(before);
        assertEquals("POST", request.method);
        assertEquals(2, request.bodyText().split("&").length);
    }
}
