package dorvidor.app.pureweather.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.meizu.cloud.pushsdk.common.task.executor.ExecutorProvider;

import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.worker.AppWidgetLunarUpdateWorker;
import dorvidor.app.pureweather.worker.AutoUpdateWorker;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LoopbackRedirect;
import standin.PushServerArea;
import standin.StandInServer;

/** The app registers for push as it starts; the push platform's answer starts the background tasks. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    private static final PushServerArea push = new PushServerArea(3600);
    private static StandInServer server;

    @BeforeClass
    public static void startPushService() throws Exception {
        server = new StandInServer(push).start();
        LoopbackRedirect.install(server.port());
    }

    @AfterClass
    public static void stopPushService() {
        server.stop();
    }

    /** Robolectric runs no content provider, so WorkManager's initialiser doesn't either. */
    public static WorkManager setUpWorkManager(Context context) {
        Configuration configuration = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        return WorkManager.getInstance(context);
    }

    /** The register App.onCreate started runs on the push SDK's executor; its answer comes as a broadcast. */
    public static void answerTheAppsRegister() throws Exception {
        ExecutorProvider.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePlatformsAnswerToTheRegisterStartsTheBackgroundTasks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkManager workManager = setUpWorkManager(app);

        answerTheAppsRegister();

        assertFalse(push.issuedPushIds().isEmpty());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, workManager.getWorkInfosByTag(AppWidgetLunarUpdateWorker.class.getName())
                .get(10, TimeUnit.SECONDS).size());
        assertEquals(1, workManager.getWorkInfosByTag(AutoUpdateWorker.class.getName())
                .get(10, TimeUnit.SECONDS).size());
    }
}
