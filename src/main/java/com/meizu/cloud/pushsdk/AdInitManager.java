package com.meizu.cloud.pushsdk;

import android.app.NotificationManager;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.notification.NotificationHandler;

/**
 * What the push SDK keeps for ad messages: the handler that takes their notifications down once
 * they arrived again or were clicked.
 */
public class AdInitManager {
    private static AdInitManager instance;
    private final NotificationHandler notificationHandler;

    private AdInitManager(final Context context) {
        notificationHandler = new NotificationHandler() {
            @Override
            public void cancelNotification(int id) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
            }
        };
    }

    public static synchronized AdInitManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdInitManager(context.getApplicationContext());
        }
        return instance;
    }

    public NotificationHandler getNotificationHandler() {
        return notificationHandler;
    }
}
