package zalverio.library.business.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evromex.common.model.DgCo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.AdmobileArea;
import standin.LoopbackRedirect;
import standin.StandInServer;
import zalverio.library.activity.AdDetailActivity;
import zalverio.library.config.AdmAdConfig;
import zalverio.library.nativead.NativeAdImpl;

/**
 * An ad's exposure and clicks as the ad aggregator's adapters report them: its trackers sent to the
 * stand-in, and the click's page or deep link opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdTrackerTest {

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

    private static NativeAdImpl ad(String key, String clickUrl) {
        List<String> none = Collections.emptyList();
        return new NativeAdImpl(server.url() + "image.png", clickUrl,
                Arrays.asList(server.url() + "click-" + key + "?x=__DOWN_X__&y=__UP_Y__"),
                Arrays.asList(server.url() + "imp1-" + key + "?t=__TS__", server.url() + "imp2-" + key + "?t=__TS__"),
                key, "com.example.app", none, none, none, none, "Example", Arrays.asList(server.url() + "image.png"),
                none, false, "", "", 0);
    }

    @Test
    public void exposureSendsEachTrackerOnceWithTheTimeFilled() throws Exception {
        AdmAdConfig.getInstance().init(RuntimeEnvironment.getApplication(), null, null, new DgCo(false, false));
        NativeAdImpl ad = ad("expose", server.url() + "landing");
        View view = new View(RuntimeEnvironment.getApplication());

        ad.adExposure(view);
        ad.adExposure(view);

        List<StandInServer.Request> sent = await(2, "/imp1-expose", "/imp2-expose");
        Thread.sleep(300);
        assertEquals(2, requestsTo("/imp1-expose", "/imp2-expose").size());
        for (StandInServer.Request request : sent) {
            assertTrue(request.query, request.param("t").matches("\\d{13}"));
        }
    }

    @Test
    public void clickSendsItsTrackerWithThePointsAndOpensTheLandingPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdmAdConfig.getInstance().init(app, null, null, new DgCo(false, false));
        NativeAdImpl ad = ad("page", server.url() + "landing");
        View view = new View(app);
        ad.readyTouch(view);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 11, 21, 0));

        ad.adClick(view);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), started.getComponent().getClassName());
        StandInServer.Request click = await(1, "/click-page").get(0);
        assertEquals("10", click.param("x"));
        assertEquals("21", click.param("y"));
        assertEquals(2, await(2, "/imp1-page", "/imp2-page").size());
    }

    @Test
    public void clickOnADeepLinkAdOpensTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        AdmAdConfig.getInstance().init(app, null, null, new DgCo(false, false));
        NativeAdImpl ad = ad("deep", "exampleapp://item/7");

        ad.adClick(new View(app));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("exampleapp://item/7", started.getDataString());
        assertNull(started.getComponent());
    }

    private static List<StandInServer.Request> requestsTo(String... paths) {
        List<StandInServer.Request> found = new ArrayList<>();
        for (StandInServer.Request request : server.requests()) {
            if (Arrays.asList(paths).contains(request.path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The requests to these paths, waited for until there are {@code count}. */
    private static List<StandInServer.Request> await(int count, String... paths) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<StandInServer.Request> found = requestsTo(paths);
            if (found.size() >= count) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("fewer than " + count + " requests to " + Arrays.toString(paths));
    }
}
