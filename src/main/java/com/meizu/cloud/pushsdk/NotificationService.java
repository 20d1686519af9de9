package com.meizu.cloud.pushsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/**
 * Where the push SDK's own intents arrive: a notification's click, and the messages it held back
 * (by alarm or until the screen comes on), which go through the message handlers.
 */
public class NotificationService extends Service {
    public static final String ACTION_CLICK = "com.meizu.cloud.pushsdk.notification.CLICK";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_CLICK.equals(intent.getAction())) {
                MessageV3 message = intent.getParcelableExtra(EXTRA_MESSAGE);
                PushMessageManager.getInstance(this).onNotificationClicked(message);
            } else {
                PushMessageManager.getInstance(this).processMessage(intent);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
