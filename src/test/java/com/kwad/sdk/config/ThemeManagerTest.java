package com.kwad.sdk.config;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import dorvidor.app.pureweather.StandInApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK's day/night theme: a change is broadcast to the registered views and read back in their config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class ThemeManagerTest {

    @Test
    public void aThemeChangeReachesTheReceiversAndTheConfigsFollowIt() {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        List<Integer> heard = new ArrayList<>();
        ConfigListener listener = heard::add;
        ThemeManager.getInstance().registerReceiver(new ConfigBroadcastReceiver<>(listener));

        ThemeManager.getInstance().setTheme(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ThemeManager.getInstance().getTheme());
        assertEquals(R.drawable.ksad_feed_item_cover_bg_night, ThemeManager.getInstance().getFeedItemConfig().coverBg);

        ThemeManager.getInstance().setTheme(0);
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.ksad_feed_item_cover_bg, ThemeManager.getInstance().getFeedItemConfig().coverBg);
        assertEquals(Arrays.asList(1, 0), heard);
    }
}
