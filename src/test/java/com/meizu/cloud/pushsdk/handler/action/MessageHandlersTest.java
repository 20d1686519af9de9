package com.meizu.cloud.pushsdk.handler.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushMessageManager;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.network.HttpRequestSender;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.LoopbackRedirect;
import standin.PushServerArea;
import standin.StandInServer;

/** The Meizu push SDK's message handlers, its notifications and its encrypted requests to the push service's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageHandlersTest {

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

    static MessageV3 message(Context context, String body) {
        return MessageV3.parse(context.getPackageName(), context.getPackageName(), "1700000000", "device-1",
                "task-7", "seq-1", body, false, 0);
    }

    @Test
    public void aNotificationMessageShowsInItsStyleWithItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationMessageHandler handler = new NotificationMessageHandler(app, new HandlerCallback() {
        });
        MessageV3 message = message(app, "{\"title\":\"Rain tomorrow\",\"content\":\"Take an umbrella\","
                + "\"style\":{\"base\":2,\"inner\":1,\"text\":\"Rain from 9 to 17, 12 mm\"}}");

        handler.handleMessage(message, handler.buildNotification(message));

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Rain tomorrow", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Rain from 9 to 17, 12 mm", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));
    }

    @Test
    public void aMessageWaitsForItsDisplayWindowByAnAlarmToTheSdksService() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationMessageHandler handler = new NotificationMessageHandler(app, new HandlerCallback() {
        });
        long now = System.currentTimeMillis();
        MessageV3 early = message(app, "{\"title\":\"Frost tonight\",\"timeDisplay\":{\"start\":\"" + (now + 60000)
                + "\",\"end\":\"" + (now + 120000) + "\"}}");
        MessageV3 late = message(app, "{\"title\":\"Frost tonight\",\"timeDisplay\":{\"start\":\"" + (now - 120000)
                + "\",\"end\":\"" + (now - 60000) + "\"}}");

        assertEquals(1, handler.getDisplayState(late));
        assertEquals(3, handler.getDisplayState(early));
        handler.onMessageShown(early);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent due = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(NotificationService.class.getName(), due.getComponent().getClassName());
    }

    @Test
    public void anIntentOfNoKnownKindIsLeftAlone() {
        assertFalse(PushMessageManager.getInstance(RuntimeEnvironment.getApplication())
                .processMessage(new Intent("dorvidor.app.pureweather.NOT_A_PUSH")));
    }

    @Test
    public void anEncryptedPostReachesThePushServiceReadable() {
        String body = "{\"event\":\"show\",\"taskId\":\"task-7\"}";

        HttpRequestSender.getInstance(RuntimeEnvironment.getApplication()).sendRequest("POST", null, body);

        assertTrue(push.openedBodies().toString(), push.openedBodies().contains(body));
    }
}
