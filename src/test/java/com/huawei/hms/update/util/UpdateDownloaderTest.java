package com.huawei.hms.update.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.huawei.hms.update.callback.UpdateCallback;
import com.huawei.hms.update.callback.UpdateResult;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import standin.LoopbackRedirect;
import standin.StandInServer;
import standin.UpdateServerArea;

/**
 * The HMS update download from the stand-in download host: resumed after an interruption with a Range
 * request, its size and hash checked, its progress on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateDownloaderTest {

    private final UpdateServerArea host = new UpdateServerArea();
    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new StandInServer(host).start();
        LoopbackRedirect.install(server.port());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void interruptedDownloadResumesWithRangeAndItsHashMatches() throws Exception {
        UpdateResult result = update("pureweather", sha256(host.apk()));
        final UpdateDownloader first = new UpdateDownloader(context);
        final List<int[]> firstReports = new ArrayList<>();
        // the download breaks off at its first progress report
        first.check(new Recorder(firstReports) {
            @Override
            public void onDownloadProgress(int rtnCode, int status, int process, File file) {
                super.onDownloadProgress(rtnCode, status, process, file);
                first.cancel();
            }
        }, result);
        assertEquals(1, firstReports.size());
        int stoppedAt = firstReports.get(0)[1];
        assertTrue(stoppedAt > 0 && stoppedAt < host.apk().length);
        assertNull(server.requests().get(0).header("Range"));

        List<int[]> reports = new ArrayList<>();
        Recorder callback = new Recorder(reports);
        new CallbackDispatcher(new UpdateDownloader(context)).check(callback, result);
        long end = System.currentTimeMillis() + 20000;
        while (callback.finalCode == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(2000, callback.finalCode);
        assertTrue("every report on the main thread", callback.allOnMainThread);
        assertEquals(2, server.requests().size());
        assertEquals("bytes=" + stoppedAt + "-" + host.apk().length, server.requests().get(1).header("Range"));
        int[] last = reports.get(reports.size() - 2);
        assertEquals(2100, last[0]);
        assertEquals(host.apk().length, last[1]);
        assertArrayEquals(host.apk(), Files.readAllBytes(callback.file.toPath()));
    }

    @Test
    public void wrongHashEndsInTheHashFailure() throws Exception {
        List<int[]> reports = new ArrayList<>();
        Recorder callback = new Recorder(reports);
        new UpdateDownloader(context).check(callback, update("otherapp", sha256(new byte[]{1})));

        assertEquals(2202, callback.finalCode);
        assertEquals(1, server.requests().size());
    }

    @Test
    public void aTargetFileThatCannotBeOpenedEndsInTheDownloadFailure() throws Exception {
        Recorder first = new Recorder(new ArrayList<>());
        new UpdateDownloader(context).check(first, update("lockedapp", sha256(new byte[]{1})));
        // a directory now stands where the download's file goes
        assertTrue(first.file.delete() && first.file.mkdir());

        Recorder callback = new Recorder(new ArrayList<>());
        new UpdateDownloader(context).check(callback, update("lockedapp", sha256(host.apk())));

        assertEquals(2201, callback.finalCode);
    }

    private UpdateResult update(String fileName, String hash) {
        UpdateResult result = new UpdateResult();
        result.url = "https://update.example/hms/" + fileName + ".apk";
        result.size = host.apk().length;
        result.hash = hash;
        result.fileName = fileName;
        return result;
    }

    private static String sha256(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Records each report (code, bytes, total) and the final code, and whether all came on the main thread. */
    private static class Recorder implements UpdateCallback {
        final List<int[]> reports;
        volatile int finalCode;
        volatile File file;
        boolean allOnMainThread = true;

        Recorder(List<int[]> reports) {
            this.reports = reports;
        }

        @Override
        public void onDownloadProgress(int rtnCode, int status, int process, File file) {
            reports.add(new int[]{rtnCode, status, process});
            allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
            this.file = file;
            if (rtnCode != 2100) {
                finalCode = rtnCode;
            }
        }

        @Override
        public void onCheckResult(int rtnCode, UpdateResult result) {
        }
    }
}
