package com.kwad.sdk.crash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.config.ConfigManager;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.crashreport.CrashInitializer;
import com.kwad.sdk.core.request.SdkInitializer;
import com.kwad.sdk.crash.filter.StackFilter;
import com.kwad.sdk.crash.handler.CrashHandler;
import com.kwad.sdk.crash.utils.CrashUtils;

import dorvidor.app.pureweather.StandInApp;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The Kuaishou SDK's crash reporting, turned on by the config the SDK kept, started with the SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class CrashReporterTest {
    private static final String SDK_CLASS = "com.kwad.sdk.core.request.AdLoader";
    private static final String APP_CLASS = "dorvidor.app.pureweather.module.main.MainActivity";

    private Thread.UncaughtExceptionHandler before;
    private Throwable handedOn;

    @Before
    public void startSdk() throws Exception {
        before = Thread.getDefaultUncaughtExceptionHandler();
        // the previous handler, as Android's would be
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn = e);
        // the config kept from an earlier run turns crash reporting on
        SdkConfigManager.ConfigItems.configCrashReport.setValue(1);
        ConfigManager.commitAll(RuntimeEnvironment.getApplication());
        start();
        StandInApp.waitFor(() -> Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        SdkConfigManager.ConfigItems.configCrashReport.setValue(0);
    }

    @Test
    public void theStackFilterTellsAnSdkFrameFromAnAppFrame() {
        assertTrue(StackFilter.isSdkCrash(thrownAt(SDK_CLASS)));
        assertFalse(StackFilter.isSdkCrash(thrownAt(APP_CLASS)));
        Throwable appCausedBySdk = thrownAt(APP_CLASS);
        appCausedBySdk.initCause(thrownAt(SDK_CLASS));
        assertTrue(StackFilter.isSdkCrash(appCausedBySdk));
        // a failure of the crash reporter itself is not reported
        assertFalse(StackFilter.isSdkCrash(thrownAt(CrashHandler.class.getName())));
    }

    @Test
    public void anSdkCrashIsWrittenHandedOnAndUploadedAndRemovedWithItsMarkerOnTheNextStart() throws Exception {
        Throwable crash = thrownAt(SDK_CLASS);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, handedOn);
        File written = fileHolding(crash.toString());
        assertNotNull(written);

        start();
        // the message goes, and the marker the writer made beside it with it
        StandInApp.waitFor(() -> written.getParentFile().list().length == 0);
        assertTrue(reported(crash));
    }

    @Test
    public void anExceptionTheSdkCaughtIsSentAtOnce() throws Exception {
        Throwable caught = thrownAt(SDK_CLASS);

        CrashInitializer.reportCrash(caught);

        StandInApp.waitFor(() -> reported(caught));
        assertNull(handedOn);
    }

    @Test
    public void anAppCrashIsHandedOnUnclaimed() throws Exception {
        Throwable crash = thrownAt(APP_CLASS);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, handedOn);
        assertNull(fileHolding(crash.toString()));
    }

    @Test
    public void crashReportingStaysOffWhileItsSwitchIsOffWhateverTheAdCacheSwitch() {
        Thread.UncaughtExceptionHandler previous = (thread, e) -> handedOn = e;
        Thread.setDefaultUncaughtExceptionHandler(previous);
        SdkConfigManager.ConfigItems.configCrashReport.setValue(0);

        CrashInitializer.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));

        assertTrue(SdkConfigManager.isAdCacheEnabled());
        assertSame(previous, Thread.getDefaultUncaughtExceptionHandler());
    }

    /** The SDK's start as in a new process. */
    private static void start() throws Exception {
        Field started = SdkInitializer.class.getDeclaredField("initStarted");
        started.setAccessible(true);
        started.set(null, false);
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
    }

    private static boolean reported(Throwable e) {
        for (StandInServer.Request request : StandInApp.server.requests()) {
            if (request.path.equals("/ksad/crash") && request.bodyText().contains(e.getMessage())) {
                return true;
            }
        }
        return false;
    }

    private static Throwable thrownAt(String className) {
        Throwable e = new IllegalStateException("failed in " + className + " " + System.nanoTime());
        e.setStackTrace(new StackTraceElement[]{new StackTraceElement(className, "run", "Source.java", 42),
                new StackTraceElement("android.os.Handler", "dispatchMessage", "Handler.java", 99)});
        return e;
    }

    private static File fileHolding(String text) throws Exception {
        File[] files = new File(CrashConfig.getInstance().getConfig().crashDir).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (CrashUtils.readFile(file).contains(text)) {
                return file;
            }
        }
        return null;
    }
}
