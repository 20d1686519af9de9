package cn.zalretro.adsuyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The values App.initComponents builds reach what the SDK reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ADSuyiSdkTest {

    @Test
    public void builderValuesReachTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        ADSuyiSdk.getInstance().init(app, new ADSuyiInitConfig.Builder().appId("3001").debug(true)
                .agreePrivacyStrategy(true).isCanUseOaid(false).filterThirdQuestion(true).build());
        ADSuyiInitConfig config = ADSuyiSdk.getInstance().getConfig();
        assertEquals("3001", ADSuyiSdk.getInstance().getAppId());
        assertEquals(app, ADSuyiSdk.getInstance().getContext());
        assertTrue(ADSuyiLogUtil.needShowLog());
        assertTrue(config.isAgreePrivacyStrategy());
        assertFalse(config.isCanUseOaid());
        assertTrue(config.isFilterThirdQuestion());

        ADSuyiSdk.getInstance().init(app, new ADSuyiInitConfig.Builder().appId("3002").debug(false)
                .agreePrivacyStrategy(false).isCanUseOaid(true).filterThirdQuestion(false).build());
        config = ADSuyiSdk.getInstance().getConfig();
        assertEquals("3002", ADSuyiSdk.getInstance().getAppId());
        assertFalse(ADSuyiLogUtil.needShowLog());
        assertFalse(config.isAgreePrivacyStrategy());
        assertTrue(config.isCanUseOaid());
        assertFalse(config.isFilterThirdQuestion());
    }
}
