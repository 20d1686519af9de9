package dorvidor.app.pureweather.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        WorkInfo info = AutoUpdateWorkerTest.runWorker(workManager, AppWidgetLunarUpdateWorker.class);
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());

        boolean queuedAgain = false;
        for (WorkInfo each : workManager.getWorkInfosByTag(tag).get(10, TimeUnit.SECONDS)) {
            queuedAgain |= !each.getId().equals(info.getId()) && !before.contains(each.getId())
                    && each.getState() == WorkInfo.State.ENQUEUED;
        }
        assertTrue(queuedAgain);
    }
}
