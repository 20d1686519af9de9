package com.zenrodor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.meizu.cloud.pushsdk.common.task.executor.ExecutorProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.LoopbackRedirect;
import standin.PushServerArea;
import standin.StandInServer;

/** The push client registers through the Meizu push platform, answered by the push service's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZenroDorClientTest {

    private final PushServerArea push = new PushServerArea(3600);
    private final List<ZenroDorPlatform> received = new ArrayList<>();
    private final List<ZenroDorPlatform> answered = new ArrayList<>();
    private StandInServer server;
    private Application app;
    private ZenroDorClient client;

    @Before
    public void setUp() throws Exception {
        // a register an app booted by an earlier test started answers before this test listens
        finishRegister();
        server = new StandInServer(push).start();
        LoopbackRedirect.install(server.port());
        app = RuntimeEnvironment.getApplication();
        client = ZenroDorClient.getInstance();
        client.setPushReceiver(new ZenroDorReceiver() {
            @Override
            public void onRegisterSucceed(Context context, ZenroDorPlatform platform) {
                received.add(platform);
            }

            @Override
            public void onNotificationMessageClicked(Context context, ZenroDorMessage message) {
                fail("no message was pushed");
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The register runs on the push SDK's executor; its status broadcast is delivered on the main looper. */
    private void finishRegister() throws Exception {
        ExecutorProvider.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerHandsTheIssuedIdToTheReceiverAndToWhoeverAsked() throws Exception {
        client.register(app);
        client.getRegisterId(app, answered::add);
        assertTrue(answered.isEmpty());

        finishRegister();
        String regId = push.issuedPushIds().get(0);
        assertEquals(1, received.size());
        assertEquals(regId, received.get(0).getRegId());
        assertEquals("meizu", received.get(0).getPlatformName());
        assertEquals(regId, answered.get(0).getRegId());

        client.getRegisterId(app, answered::add);
        assertEquals(regId, answered.get(1).getRegId());
    }

    @Test
    public void aFailedRegisterStillReachesTheReceiverWithoutAPlatform() throws Exception {
        server.stop();
        client.register(app);
        finishRegister();

        assertEquals(1, received.size());
        assertNull(received.get(0));
        client.getRegisterId(app, answered::add);
        assertNull(answered.get(0));
    }
}
