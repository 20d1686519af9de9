package cn.zalretro.adsuyi.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A splash load that nothing can fill ends in the listener's onAdFailed with the loader's error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ADSuyiSplashAdTest {

    @Test
    public void loadWithoutConfigFailsWithNoPlatformLeft() {
        ADSuyiSdk.getInstance().init(RuntimeEnvironment.getApplication(),
                new ADSuyiInitConfig.Builder().appId("3001").build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADSuyiSplashAd splashAd = new ADSuyiSplashAd(activity, new FrameLayout(activity));
        final List<String> events = new ArrayList<>();
        final List<ADSuyiError> errors = new ArrayList<>();
        splashAd.setListener(new ADSuyiSplashAdListener() {
            @Override
            public void onADTick(long millisUntilFinished) {
                events.add("tick");
            }

            @Override
            public void onAdSkip(ADSuyiAdInfo adInfo) {
                events.add("skip");
            }

            @Override
            public void onAdReceive(ADSuyiAdInfo adInfo) {
                events.add("receive");
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adInfo) {
                events.add("expose");
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adInfo) {
                events.add("click");
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adInfo) {
                events.add("close");
            }

            @Override
            public void onAdFailed(ADSuyiError error) {
                events.add("failed");
                errors.add(error);
            }
        });

        splashAd.loadAd("splash-pos");

        assertEquals("[failed]", events.toString());
        assertEquals(-20101, errors.get(0).getCode());
        assertTrue(errors.get(0).toString().contains("splash-pos"));
    }
}
