package dorvidor.app.pureweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.zalretro.adsuyi.ADSuyiSdk;

import com.umeng.commonsdk.UMConfigure;
import com.velrimex.app.core.util.DeviceInfo;
import com.velrimex.app.network.HttpClientConfig;
import com.velrimex.app.network.a.OkHttpConfig;

import dorvidor.app.pureweather.support.AppSettings;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The app's start-up, booted as on a fresh install. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class AppTest {

    @Test
    public void aFreshInstallIsNotActivatedSoTheAdSdkStarts() {
        assertFalse(AppSettings.isEnabledForUse());
        assertSame(RuntimeEnvironment.getApplication(), ADSuyiSdk.getInstance().getContext());

        // what the activation screen stores once the server accepts a code
        AppSettings.setNotificationEnabled(false);
        try {
            assertTrue(AppSettings.isEnabledForUse());
        } finally {
            // the settings outlive a test in the sandbox; the tests after this one start unactivated
            AppSettings.setNotificationEnabled(true);
        }
    }

    @Test
    public void theAnalyticsStartsWithTheManifestsKey() {
        assertTrue(UMConfigure.getInitStatus());
    }

    @Test
    public void theAppsRequestsCarryItsSignatureAndDeviceInfo() throws Exception {
        // a client set up through the app's OkHttp hook, as the app's ApiClient sets up its own
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        for (OkHttpConfig config : HttpClientConfig.configs) {
            config.onOkHttpConfig(builder);
        }
        builder.build().newCall(new Request.Builder().url("https://app.invalid/weather?areaId=101010100&source=app").build())
                .execute().close();

        StandInServer.Request request = null;
        for (StandInServer.Request each : StandInApp.server.requests()) {
            if (each.path.endsWith("/weather")) {
                request = each;
            }
        }
        assertEquals(DigestUtils.sha256Hex(request.header("timestamp") + request.header("nonce")), request.header("token"));
        String info = DeviceInfo.getInfo(RuntimeEnvironment.getApplication());
        boolean carried = false;
        for (Map.Entry<String, List<String>> header : request.headers.entrySet()) {
            carried |= header.getValue().contains(info);
        }
        assertTrue(carried);
    }
}
