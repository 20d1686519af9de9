package zalverio.library.business.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evromex.common.model.DgCo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.AdmobileArea;
import standin.LoopbackRedirect;
import standin.StandInServer;
import zalverio.library.ad.IAdmobileAdClient;
import zalverio.library.ad.listener.AdLoadListener;
import zalverio.library.ad.model.IAdmNativeAd;
import zalverio.library.business.AdmobileAdClient;
import zalverio.library.config.AdmAdConfig;

/**
 * Ad requests to the stand-in, an ad server with no ad to fill them (its answers' member names are hidden
 * in the parser, so it can give no filled ad).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLoaderTest {

    private static StandInServer server;
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final AdLoadListener listener = new AdLoadListener() {
        @Override
        public void onSuccess(IAdmNativeAd ad) {
            results.add("success");
        }

        @Override
        public void onFailed(String message) {
            results.add("failed: " + message);
        }
    };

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
    public void sealedRequestIsPostedAndAnUnfilledAnswerFailsWithTheCodesMessage() throws Exception {
        AdmAdConfig.getInstance().init(RuntimeEnvironment.getApplication(), null, null, new DgCo(false, false));

        new AdRequester().requestAd(server.url() + "ad", false, false, false, 320, 50, 0, "pos-1", "app-1", listener);

        String result = results.poll(10, TimeUnit.SECONDS);
        assertNotNull(result);
        assertTrue(result, result.startsWith("failed: ") && !result.equals("failed: null") && !result.contains("stand-in"));
        StandInServer.Request request = server.requests().get(server.requests().size() - 1);
        assertEquals("POST", request.method);
        assertEquals(2, request.bodyText().split("&").length);
    }

    @Test
    public void anUnknownTypeFailsAtOnceWithoutARequest() throws Exception {
        AdmAdConfig.getInstance().init(RuntimeEnvironment.getApplication(), null, null, new DgCo(false, false));
        int before = server.requests().size();
        IAdmobileAdClient client = AdmobileAdClient.getInstance().getAdmobileAdClient();

        client.loadAd(false, false, "no-such-type", "pos-1", "app-1", listener);
        client.release();
        client.loadAd(false, "no-such-type", listener);

        String first = results.poll();
        assertNotNull(first);
        assertNotEquals("failed: null", first);
        assertEquals(first, results.poll());
        Thread.sleep(200);
        assertEquals(before, server.requests().size());
    }
}
