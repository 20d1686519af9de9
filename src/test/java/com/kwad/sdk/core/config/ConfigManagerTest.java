package com.kwad.sdk.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwad.sdk.core.config.SdkConfigManager.ConfigItems;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigManagerTest {
    @Test
    public void serverConfigIsReadKeptAndLoadedAgain() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        JSONObject server = new JSONObject()
                .put(ConfigItems.configRewardMiniCard.getKey(), 1)
                .put(ConfigItems.configAh.getKey(), new JSONArray(Arrays.asList("a", "b")));
        ConfigManager.loadFromJson(server);
        assertTrue(SdkConfigManager.isRewardMiniCardEnabled());
        assertEquals(Arrays.asList("a", "b"), SdkConfigManager.getConfigAh());
        assertTrue(ConfigManager.commitAll(context));

        ConfigItems.configRewardMiniCard.setValue(0);
        ConfigItems.configAh.setValue(Collections.<String>emptyList());
        ConfigManager.loadAll(context);

        assertTrue(SdkConfigManager.isRewardMiniCardEnabled());
        assertEquals(Arrays.asList("a", "b"), SdkConfigManager.getConfigAh());
    }

    @Test
    public void keysMissingFromTheServerKeepTheirValues() throws Exception {
        ConfigItems.configRewardMiniCard.setValue(0);
        ConfigManager.loadFromJson(new JSONObject().put("otherKey", 1));
        assertFalse(SdkConfigManager.isRewardMiniCardEnabled());
    }
}
