package zalverio.library.business.config.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evromex.common.model.DgCo;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import standin.AdmobileArea;
import standin.LoopbackRedirect;
import standin.StandInServer;
import zalverio.library.config.AdmAdConfig;
import zalverio.library.sdk.ExecutorManager;

/**
 * The keyword config fetched from the stand-in, a server that holds no keyword list for the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigLoaderTest {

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
    public void sealedRequestIsPostedOnceAndNothingIsBlockedWithoutAList() throws Exception {
        AdmAdConfig.getInstance().init(RuntimeEnvironment.getApplication(), null, null, new DgCo(false, false));
        RemoteConfigLoader loader = new RemoteConfigLoader();

        loader.loadConfig("placement", 1L);
        loader.loadConfig("placement", 2L);
        ThreadPoolExecutor pool = ExecutorManager.getInstance().getExecutor();
        List<StandInServer.Request> posts = new ArrayList<>();
        for (int i = 0; i < 100 && (posts.isEmpty() || pool.getActiveCount() > 0); i++) {
            Thread.sleep(50);
            posts.clear();
            for (StandInServer.Request request : server.requests()) {
                if ("POST".equals(request.method)) {
                    posts.add(request);
                }
            }
        }

        assertEquals(1, posts.size());
        assertTrue(posts.get(0).header("Content-Type").startsWith("application/json"));
        assertEquals(2, new JSONObject(posts.get(0).bodyText()).length());
        assertFalse(loader.hasBlockedKeyword("any title"));
    }
}
