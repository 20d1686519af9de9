package zalverio.library.stats;

import static org.junit.Assert.assertEquals;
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

import java.util.List;

import standin.AdmobileArea;
import standin.LoopbackRedirect;
import standin.StandInServer;
import zalverio.library.config.AdmAdConfig;
import zalverio.library.sdk.AdParamBuilder;

/**
 * The library's event stats sent to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventReporterTest {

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
    public void startIsSentAsQueryAndEndIsPostedWithBothTags() throws Exception {
        AdmAdConfig.getInstance().init(RuntimeEnvironment.getApplication(), null, null, new DgCo(false, false));
        AdParamBuilder.getInstance().setExtraParamOne("key-");
        EventReporter reporter = new EventReporter("splash");

        reporter.onStart("started-1");
        reporter.onEnd("ended-1");

        List<StandInServer.Request> requests = awaitRequests(2);
        StandInServer.Request start = requests.get(0).method.equals("GET") ? requests.get(0) : requests.get(1);
        StandInServer.Request end = start == requests.get(0) ? requests.get(1) : requests.get(0);
        assertEquals("GET", start.method);
        assertTrue(start.query, start.query.contains("=started-1") && start.query.contains("=key-splash"));
        assertEquals("POST", end.method);
        String form = end.bodyText();
        assertTrue(form, form.contains("=started-1") && form.contains("=ended-1") && form.contains("=key-splash"));
    }

    private static List<StandInServer.Request> awaitRequests(int count) throws InterruptedException {
        for (int i = 0; i < 100 && server.requests().size() < count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, server.requests().size());
        return server.requests();
    }
}
