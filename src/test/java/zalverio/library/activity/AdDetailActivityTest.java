package zalverio.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evromex.common.model.DgCo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.AdmobileArea;
import standin.LoopbackRedirect;
import standin.StandInServer;
import zalverio.library.R;
import zalverio.library.cache.CacheManager;
import zalverio.library.cache.model.CacheTask;
import zalverio.library.config.AdmAdConfig;
import zalverio.library.info.IntentUtil;
import zalverio.library.nativead.NativeAdImpl;

/**
 * An ad's landing page, opened by a click on the ad: its page, and the app it offers downloaded from the
 * stand-in until the app's install.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdDetailActivityTest {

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

    /** The landing page that a click on an ad of this key opens. */
    private static AdDetailActivity clickedPage(String key) {
        Application app = RuntimeEnvironment.getApplication();
        AdmAdConfig.getInstance().init(app, null, null, new DgCo(false, false));
        List<String> none = Collections.emptyList();
        NativeAdImpl ad = new NativeAdImpl(server.url() + "image.png", server.url() + "landing-" + key, none, none,
                key, "com.example." + key, none, none, Arrays.asList(server.url() + "installed-" + key),
                Arrays.asList(server.url() + "download-" + key), "Example " + key, none, none, false, "", "", 0);
        ad.adClick(new View(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AdDetailActivity.class, started).setup().get();
    }

    @Test
    public void pageShowsTheAdsUrlInTheWebView() {
        AdDetailActivity page = clickedPage("page");

        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.admad_library_layout_webView)).getChildAt(0);
        assertEquals(server.url() + "landing-page", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Example page", ((TextView) page.findViewById(R.id.admad_library_title)).getText().toString());
    }

    @Test
    public void offeredAppDownloadsFromTheStandInAndItsInstallCompletesTheTask() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdDetailActivity page = clickedPage("game");

        page.onDownloadStart(server.url() + "game.apk", "agent", "", "application/vnd.android.package-archive", 20000);

        CacheTask task = CacheManager.getInstance().getRecord("game", "game");
        for (int i = 0; i < 100 && task.getState() != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, task.getState());
        assertEquals(20000, IntentUtil.getDownloadFile(task.getUrl()).length());
        assertEquals(20000, task.getCurrentSize());

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, task.getState());
        assertTrue(await("/download-game") && await("/installed-game"));
    }

    private static boolean await(String path) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (StandInServer.Request request : server.requests()) {
                if (path.equals(request.path)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }
}
