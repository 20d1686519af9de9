package dorvidor.app.pureweather.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import dorvidor.app.pureweather.receiver.PushMessageReceiverTest;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The midnight refresh of the widgets runs, then queues its next run. */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetLunarUpdateWorkerTest {

    @Test
    public void theLunarRefreshQueuesItsNextRun() throws Exception {
        WorkManager workManager = PushMessageReceiverTest.setUpWorkManager(RuntimeEnvironment.getApplication());
        // the app's start has queued the refresh already (its background tasks)
        PushMessageReceiverTest.answerTheAppsRegister();
        String tag = AppWidgetLunarUpdateWorker.class.getName();
        Set<UUID> before = new HashSet<>();
        for (WorkInfo each : workManager.getWorkInfosByTag(tag).get(10, TimeUnit.SECONDS)) {
            before.add(each.getId());
        }
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AppWidgetLunarUpdateWorker.class).build();
        workManager.enqueue(request).getResult().get(10, TimeUnit.SECONDS);
        WorkInfo info = workManager.getWorkInfoById(request.getId()).get(10, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && !info.getState().isFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            info = workManager.getWorkInfoById(request.getId()).get(10, TimeUnit.SECONDS);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());

        boolean queuedAgain = false;
        for (WorkInfo each : workManager.getWorkInfosByTag(tag).get(10, TimeUnit.SECONDS)) {
            queuedAgain |= !each.getId().equals(request.getId()) && !before.contains(each.getId())
                    && each.getState() == WorkInfo.State.ENQUEUED;
        }
        assertTrue(queuedAgain);
    }
}
