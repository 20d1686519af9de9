package com.zenrodor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.common.task.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.action.NotificationMessageHandler;
import com.meizu.cloud.pushsdk.handler.action.PushMessageHandler;

import dorvidor.app.pureweather.module.SplashActivity;
import dorvidor.app.pureweather.receiver.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /** The push SDK's pass-through handler, handed a message as the push service's intent carries it. */
    private static final class PassThrough extends PushMessageHandler {
        PassThrough(Context context, HandlerCallback callback) {
            super(context, callback);
        }

        void deliver(MessageV3 message) {
            handleMessage(message, null);
        }
    }

    /** The push SDK's notification handler, handed a notification message as the push service's intent carries it. */
    private static final class Notifies extends NotificationMessageHandler {
        Notifies(Context context, HandlerCallback callback) {
            super(context, callback);
        }

        void deliver(MessageV3 message) {
            handleMessage(message, buildNotification(message));
        }
    }

    @Test
    public void aPassThroughMessageForTheAppReachesItsReceiver() {
        List<ZenroDorMessage> messages = new ArrayList<>();
        client.setPushReceiver(new PushMessageReceiver() {
            @Override
            public void onMessageReceived(Context context, ZenroDorMessage message) {
                messages.add(message);
            }
        });
        MessageV3 message = new MessageV3();
        message.setThroughMessage("{\"alert\":\"storm\"}");

        new PassThrough(app, client.messageCallback).deliver(message);

        assertEquals(1, messages.size());
    }

    @Test
    public void aTapOnAPushedNotificationOpensWhatItSaysThenTheApp() throws Exception {
        client.setPushReceiver(new PushMessageReceiver() {
            @Override
            public void onRegisterSucceed(Context context, ZenroDorPlatform platform) {
                // the background tasks the app's receiver starts need the app itself
            }
        });
        client.register(app);
        finishRegister();
        String pkg = app.getPackageName();
        new Notifies(app, client.messageCallback).deliver(MessageV3.parse(pkg, pkg, "1700000000", "device-1", "task-9", "seq-1",
                "{\"title\":\"Storm warning\",\"content\":\"Gusts of 90 km/h\",\"clickType\":2,\"url\":\"https://example.org/storm\"}",
                false, 0));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);

        Robolectric.buildService(NotificationService.class, shadowOf(shown.contentIntent).getSavedIntent()).create().startCommand(0, 1);

        // the app's receiver starts last, so it comes first off Robolectric's stack of started activities
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/storm", opened.getDataString());
        finishRegister();
        List<String> clicks = new ArrayList<>();
        for (String body : push.openedBodies()) {
            if (body.contains("\"event\":\"click\"")) {
                clicks.add(body);
            }
        }
        assertEquals(push.openedBodies().toString(), 1, clicks.size());
        assertTrue(clicks.get(0), clicks.get(0).contains("\"taskId\":\"task-9\""));
    }
}
