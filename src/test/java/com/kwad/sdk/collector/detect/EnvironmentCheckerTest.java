package com.kwad.sdk.collector.detect;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.kwad.sdk.core.config.SdkConfigManager.ConfigItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnvironmentCheckerTest {
    @Test
    public void everyCheckRunsOnceTheSwitchIsOnAndTheResultIsKept() {
        EnvironmentChecker.result = null;
        EnvironmentChecker.setContext(RuntimeEnvironment.getApplication());
        ConfigItems.configSplashPreload.setValue(0);
        assertNull(EnvironmentChecker.detect());

        ConfigItems.configSplashPreload.setValue(1);
        DetectResult result = EnvironmentChecker.detect();

        assertNotEquals(0, result.rootState);
        assertNotEquals(0, result.hookState);
        assertNotEquals(0, result.extraState);
        assertNotEquals(0, result.emulatorState);
        assertNotEquals(0, result.passiveState);
        assertSame(result, EnvironmentChecker.detect());
    }
}
