package com.huawei.updatesdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.updatesdk.core.framework.task.bean.TaskCallback;
import com.huawei.updatesdk.core.framework.task.bean.TaskRequest;
import com.huawei.updatesdk.core.framework.task.bean.TaskResult;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoBean;
import com.huawei.updatesdk.service.http.client.TaskTracker;
import com.huawei.updatesdk.support.download.app.AppContext;

import dorvidor.app.pureweather.StandInApp;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The update SDK's store API calls, through the task the SDK creates for them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class ApiRequestTaskTest {

    @Test
    public void aStoreRequestAnsweredBusyIsRetriedAndSucceedsOnTheSecondAnswer() throws Exception {
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        // the one API method whose answer TaskFactory knows how to make
        Field known = TaskFactory.class.getDeclaredField("classes");
        known.setAccessible(true);
        String method = ((Map<String, Class>) known.get(null)).keySet().iterator().next();
        int before = StandInApp.storeServer.requests().size();
        StandInApp.storeServer.busyFor(1);
        CountDownLatch done = new CountDownLatch(1);
        TaskResult[] result = new TaskResult[1];

        TaskTracker.createTask(new TaskRequest(StandInApp.server.url() + "store/api", method, "{\"packageName\":\"dorvidor.app.pureweather\"}"),
                new TaskCallback() {
                    @Override
                    public void onBackgroundResult(TaskRequest request, TaskResult taskResult) {
                        result[0] = taskResult;
                        done.countDown();
                    }

                    @Override
                    public void onPostResult(TaskRequest request, TaskResult taskResult) {
                    }
                });

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(before + 2, StandInApp.storeServer.requests().size());
        assertEquals(0, result[0].getResponseCode());
        assertEquals(200, result[0].getStatusCode());
        assertTrue(result[0] instanceof AppInfoBean);
    }
}
