package cn.zalretro.adsuyi.adapter.gdt.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.ADSuyiSplashAd;
import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdapterParams;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.core.config.PlatformConfig;
import cn.zalretro.adsuyi.core.config.PlatformPosIdConfig;

import dorvidor.app.pureweather.StandInApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The aggregator's GDT adapter: its loads go through the GDT SDK shell to the plugin's stand-in, and its "no ad"
 * comes back as the aggregator's failure callback, with GDT's code and message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class GdtAdLoaderTest {

    private static final PlatformConfig PLATFORM = new PlatformConfig("network", "1110000001", "key", "session");

    private static ADSuyiAdapterParams params(String gdtPosId, boolean selfRender) {
        return new ADSuyiAdapterParams(new PlatformPosIdConfig(1, "network", gdtPosId, 0, 2, "", 1, "", "", -1,
                selfRender, 0), PLATFORM, false, 2, "app-pos");
    }

    @Test
    public void nativeExpressLoadEndsInFailureWithGdtError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ADSuyiError> errors = new ArrayList<>();
        final List<String> others = new ArrayList<>();
        new GdtNativeAdLoader().loadAd(new ADSuyiNativeAd(activity), params("9000000002", false), new ADSuyiNativeAdListener() {
            @Override
            public void onAdReceive(List<ADSuyiNativeAdInfo> adInfoList) {
                others.add("receive");
            }

            @Override
            public void onRenderFailed(ADSuyiNativeAdInfo adInfo, ADSuyiError error) {
                others.add("renderFailed");
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adInfo) {
                others.add("expose");
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adInfo) {
                others.add("click");
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adInfo) {
                others.add("close");
            }

            @Override
            public void onAdFailed(ADSuyiError error) {
                errors.add(error);
            }
        });

        StandInApp.waitFor(() -> !errors.isEmpty());
        assertEquals("[]", others.toString());
        assertEquals(5000, errors.get(0).getCode());
        assertTrue(errors.get(0).toString(), errors.get(0).toString().contains("|9000000002] no ad"));
    }

    @Test
    public void splashLoadEndsInFailureWithGdtError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ADSuyiError> errors = new ArrayList<>();
        final List<String> others = new ArrayList<>();
        new GdtSplashAdLoader().loadAd(new ADSuyiSplashAd(activity, new FrameLayout(activity)), params("9000000003", false),
                new ADSuyiSplashAdListener() {
                    @Override
                    public void onADTick(long millisUntilFinished) {
                        others.add("tick");
                    }

                    @Override
                    public void onAdSkip(ADSuyiAdInfo adInfo) {
                        others.add("skip");
                    }

                    @Override
                    public void onAdReceive(ADSuyiAdInfo adInfo) {
                        others.add("receive");
                    }

                    @Override
                    public void onAdExpose(ADSuyiAdInfo adInfo) {
                        others.add("expose");
                    }

                    @Override
                    public void onAdClick(ADSuyiAdInfo adInfo) {
                        others.add("click");
                    }

                    @Override
                    public void onAdClose(ADSuyiAdInfo adInfo) {
                        others.add("close");
                    }

                    @Override
                    public void onAdFailed(ADSuyiError error) {
                        errors.add(error);
                    }
                });

        StandInApp.waitFor(() -> !errors.isEmpty());
        assertEquals("[]", others.toString());
        assertEquals(5000, errors.get(0).getCode());
        assertTrue(errors.get(0).toString(), errors.get(0).toString().contains("|9000000003] no ad"));
    }
}
