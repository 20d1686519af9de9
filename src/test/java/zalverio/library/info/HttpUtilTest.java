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
        int before = server.requests().size();
        String last = HttpUtil.resolveRedirectUrl("https://click.example/ad?hops=3", null, 0);
        assertTrue(last, last.endsWith("/ad?hops=0"));
        assertEquals(4, server.requests().size() - before);

        before = server.requests().size();
        String cut = HttpUtil.resolveRedirectUrl("https://click.example/ad?hops=9", null, 0);
        assertTrue(cut, cut.endsWith("/ad?hops=4"));
        assertEquals(5, server.requests().size() - before);
    }
}
