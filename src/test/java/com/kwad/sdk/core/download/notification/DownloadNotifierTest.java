package com.kwad.sdk.core.download.notification;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ksad.download.DownloadNotificationListener;
import com.ksad.download.DownloadTask;
import com.ksad.download.DownloadTaskManager;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.DownloadParamsCache;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.download.popup.DownloadWebCardTest;
import com.kwad.sdk.core.response.model.AdTemplate;

import dorvidor.app.pureweather.StandInApp;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouCdnArea;

/** The download of an ad's app from the stand-in, with its notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class DownloadNotifierTest {

    /**
     * The SDK's notifier, with the download of url held after its first progress until the test has looked
     * (a download an earlier test left in the engine's queue is not held).
     */
    static class HeldNotifier implements DownloadNotificationListener {
        final DownloadNotifier notifier = new DownloadNotifier();
        final String url;
        final CountDownLatch firstProgress = new CountDownLatch(1);
        final CountDownLatch resume = new CountDownLatch(1);
        volatile DownloadTask task;

        HeldNotifier(String url) {
            this.url = url;
        }

        @Override
        public void showProgressNotification(DownloadTask downloadTask, boolean immediate) {
            notifier.showProgressNotification(downloadTask, immediate);
            if (!immediate && firstProgress.getCount() > 0 && downloadTask.getUrl().equals(url)) {
                task = downloadTask;
                firstProgress.countDown();
                try {
                    resume.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        @Override
        public void cancelNotification(int id) {
            notifier.cancelNotification(id);
        }

        @Override
        public void prepareNotification(DownloadTask downloadTask) {
            notifier.prepareNotification(downloadTask);
        }

        @Override
        public void showInstallNotification(File file) {
            notifier.showInstallNotification(file);
        }

        @Override
        public void showInstallNotificationForPackage(String packageName) {
            notifier.showInstallNotificationForPackage(packageName);
        }

        @Override
        public void showTaskNotification(DownloadTask downloadTask) {
            notifier.showTaskNotification(downloadTask);
        }

        @Override
        public void showCompletedNotification(DownloadTask downloadTask) {
            notifier.showCompletedNotification(downloadTask);
        }
    }

    @Test
    public void anAppDownloadShowsItsProgressAndThenItsCompletedNotification() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        KsAdSDK.init(context, new SdkConfig("90010", "Pure Weather"));
        AdTemplate adTemplate = DownloadWebCardTest.appAd();
        HeldNotifier held = new HeldNotifier(adTemplate.adInfoList.get(0).adConversionInfo.appDownloadUrl);
        DownloadTaskManager.getInstance().init(context, held);
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

        new AdDownloadHelper(adTemplate).startDownload();
        assertTrue(held.firstProgress.await(20, TimeUnit.SECONDS));
        shadowOf(getMainLooper()).idle();
        DownloadTask task = held.task;
        Notification progress = shadowOf(notificationManager).getNotification(task.getId());
        assertEquals(R.layout.ksad_notification_download_progress, progress.contentView.getLayoutId());
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(task.getSmallFileSoFarBytes() < task.getSmallFileTotalBytes());

        held.resume.countDown();
        StandInApp.waitFor(() -> shadowOf(notificationManager).getNotification(task.getId()).contentView.getLayoutId()
                == R.layout.ksad_notification_download_completed);
        Notification completed = shadowOf(notificationManager).getNotification(task.getId());
        assertTrue(task.isCompleted());
        assertEquals(0, completed.flags & Notification.FLAG_ONGOING_EVENT);
        assertNotNull(completed.contentIntent);
        // the app, whole, where the download proxy says it is
        assertEquals(new KuaishouCdnArea().appLength(), new File(task.getTargetFilePath()).length());
        DownloadParams params = DownloadParamsCache.getInstance().getParams(task.getTargetFilePath());
        assertEquals(task.getTargetFilePath(), KsAdSDKImpl.get().getProxyForDownload().getDownloadFilePath(params));
    }
}
