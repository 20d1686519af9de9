package dorvidor.app.pureweather.module;

import static dorvidor.app.pureweather.StandInApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.StandInApp;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/** The info page's version, donation and links, the in-app web page; a closed screen's requests end with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class PageScreensTest {

    private ShadowApplication app;

    @Before
    public void setUp() {
        app = shadowOf((Application) RuntimeEnvironment.getApplication());
    }

    @Test
    public void infoDonatesByTheServersConfigAndLeadsToActivation() throws Exception {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();

        int asked = DonationScreensTest.requestsTo("donate/config");
        info.onAlipayClick(null);
        waitFor(() -> app.peekNextStartedActivity() != null);
        assertEquals(asked + 1, DonationScreensTest.requestsTo("donate/config"));
        assertNotNull(app.getNextStartedActivity().getData());

        info.onRemoveAdClick(null);
        assertEquals(ActivationActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWebPageLoadsTheAddressItIsStartedWith() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        SimpleWebViewActivity.start(info, "http://127.0.0.1/privacy.html");
        Intent started = app.getNextStartedActivity();

        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/privacy.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void infoShowsTheAppsVersion() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        String label = ((TextView) info.findViewById(R.id.tv_version_name)).getText().toString();
        // the manifest's versionName
        assertTrue(label, label.contains("1.0"));
    }

    @Test
    public void aClosedScreenIsLeftAloneByItsLateAnswer() throws Exception {
        ActivityController<InfoActivity> info = Robolectric.buildActivity(InfoActivity.class).setup();
        info.get().onAlipayClick(null);
        info.pause().stop().destroy();

        // the time the answer takes when it comes
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertNull(app.peekNextStartedActivity());
    }
}
