package com.huawei.updatesdk.download.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.os.Bundle;

import com.huawei.updatesdk.intent.IntentReader;
import com.huawei.updatesdk.service.event.EventBus;
import com.huawei.updatesdk.service.install.TaskDispatcher;
import com.huawei.updatesdk.support.download.app.AppContext;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import dorvidor.app.pureweather.StandInApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** An update package through the update SDK's download task, then to its installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class UpdateDownloadTest {

    private static File find(File dir, long length) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            File found = file.isDirectory() ? find(file, length) : file.length() == length ? file : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anUpdatePackageDownloadsAndGoesToTheInstallerActivity() throws Exception {
        StandInApp app = (StandInApp) RuntimeEnvironment.getApplication();
        AppContext.getInstance().setContext(app);
        String url = StandInApp.server.url() + "updates/weather.apk";
        // the package as the file host serves it
        byte[] apk;
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            apk = out.toByteArray();
        }
        StringBuilder digest = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(apk)) {
            digest.append(String.format("%02x", b & 0xff));
        }
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        EventBus.Listener listener = new EventBus.Listener() {
            @Override
            public void onEvent(IntentReader event) {
                Bundle extras = event.getExtras();
                for (String key : extras.keySet()) {
                    if (extras.get(key) instanceof Integer) {
                        statuses.add(extras.getInt(key));
                    }
                }
            }

            @Override
            public void onProgress(IntentReader event) {
            }
        };
        EventBus.getInstance().register(listener);
        DownloadState state = new DownloadState();
        state.setUrl(url);
        state.setTotal(apk.length);
        state.setDigest(digest.toString());

        new DownloadTask(state).execute();
        StandInApp.waitFor(() -> !statuses.isEmpty());
        EventBus.getInstance().unregister(listener);
        assertEquals("the download finished", Integer.valueOf(4), statuses.get(0));
        File downloaded = find(app.getCacheDir(), apk.length);
        assertNotNull(downloaded);

        TaskDispatcher.startTask(downloaded.getPath(), "dorvidor.app.pureweather");
        StandInApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageInstallerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(true, started.getExtras().toString().contains(downloaded.getPath()));
    }

    @Test
    public void anInstallThatAsksForTheUsersConfirmationOpensTheInstallersScreen() throws Exception {
        StandInApp app = (StandInApp) RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "weather.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        Robolectric.buildActivity(PackageInstallerActivity.class,
                new Intent(app, PackageInstallerActivity.class).putExtra("path", apk.getPath())).create();
        shadowOf(app).getNextStartedActivity();
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        PackageInstaller.Session session = installer.openSession(installer.getMySessions().get(0).getSessionId());
        IntentSender status = ReflectionHelpers.getField(Shadow.extract(session), "statusReceiver");

        // the installer's answer to an app that may not install without the user
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        status.sendIntent(app, 0, new Intent().putExtra(Intent.EXTRA_INTENT, confirm)
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION), null, null);
        Robolectric.buildActivity(PackageInstallerActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("the installer's confirmation screen opens", confirm.getAction(),
                started == null ? null : started.getAction());
    }
}
