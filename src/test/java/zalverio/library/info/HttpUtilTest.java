package zalverio.library.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AdmobileArea;
import standin.LoopbackRedirect;
import standin.StandInServer;

/**
 * Ad redirects resolved hop by hop on the stand-in's redirect chains.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilTest {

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
    public void redirectChainResolvesToItsLastUrlAndStopsAtTheHopLimit() {
        String last = HttpUtil.resolveRedirectUrl("https://click.example/chain-a?hops=3", null, 0);
        assertTrue(last, last.endsWith("/chain-a?hops=0"));
        assertEquals(4, requestsTo("/chain-a"));

        String cut = HttpUtil.resolveRedirectUrl("https://click.example/chain-b?hops=9", null, 0);
        assertTrue(cut, cut.endsWith("/chain-b?hops=4"));
        assertEquals(5, requestsTo("/chain-b"));
    }

    private static int requestsTo(String path) {
        int count = 0;
        for (StandInServer.Request request : server.requests()) {
            count += path.equals(request.path) ? 1 : 0;
        }
        return count;
    }
}
