package com.kwai.sodler.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwai.sodler.lib.PluginManager;
import com.kwai.sodler.lib.a.PluginBase;
import com.kwai.sodler.lib.a.PluginTask;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.ext.PluginReporter;
import com.kwai.sodler.lib.model.DownloadConfig;
import com.kwai.sodler.lib.plugin.FileUtils;

import dorvidor.app.pureweather.StandInApp;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouCdnArea;

/**
 * A plugin loaded by the sodler loader that the SDK's start starts, from the stand-in file host: downloaded,
 * its MD5 checked, installed and loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class PluginBootstrapTest {

    private final KuaishouCdnArea cdn = new KuaishouCdnArea();
    private final CountDownLatch done = new CountDownLatch(1);
    private PluginBase loaded;
    private PluginError.LoadError failure;

    @Before
    public void start() {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
    }

    @Test
    public void aPluginWhoseMd5MatchesIsInstalledAndLoaded() throws Exception {
        load("player", cdn.pluginMd5());

        assertTrue(loaded.isLoaded());
        File installed = new File(PluginManager.getInstance().getUpdateStage().getPluginPath("player", "1"));
        assertEquals(cdn.pluginMd5(), FileUtils.fileMd5(installed));
    }

    @Test
    public void aPluginWithAWrongMd5IsRefused() throws Exception {
        load("decoder", "0123456789abcdef0123456789abcdef");

        assertEquals(4011, failure.getCode());
        assertEquals(-4, ((PluginError) failure.getCause()).getCode());
        assertFalse(new File(PluginManager.getInstance().getUpdateStage().getPluginPath("decoder", "1")).exists());
    }

    private void load(String pluginName, String md5) throws InterruptedException {
        DownloadConfig config = new DownloadConfig();
        config.detail = StandInApp.server.url() + "cdn/" + pluginName + ".zip";
        config.tag = md5;
        config.description = "1";
        PluginManager.getInstance().getRegistry().register(pluginName, config);
        PluginBootstrap.loadPlugin(pluginName, new PluginReporter() {
            public void onStart(PluginTask task) {}
            public void onCancel(PluginTask task) {}
            public void onFinish(PluginTask task) {}
            public void onPending(PluginTask task) {}
            public void onCanceled(PluginTask task) {
                done.countDown();
            }
            public void onLoaded(PluginTask task, PluginBase plugin) {
                loaded = plugin;
                done.countDown();
            }
            public void onFailed(PluginTask task, PluginError.LoadError error) {
                failure = error;
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }
}
