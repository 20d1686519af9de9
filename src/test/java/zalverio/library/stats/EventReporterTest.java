package zalverio.library.stats;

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

        StandInServer.Request start = await("GET", "=started-1");
        assertTrue(start.query, start.query.contains("=key-splash"));
        String form = await("POST", "=ended-1").bodyText();
        assertTrue(form, form.contains("=started-1") && form.contains("=key-splash"));
    }

    /** The first request of this method that carries this text, waited for. */
    private static StandInServer.Request await(String method, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (StandInServer.Request request : server.requests()) {
                String carried = "GET".equals(method) ? request.query : request.bodyText();
                if (method.equals(request.method) && carried != null && carried.contains(text)) {
                    return request;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + method + " with " + text);
    }
}
