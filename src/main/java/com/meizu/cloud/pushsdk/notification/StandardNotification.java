package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/**
 * The plain notification: title and content.
 */
public class StandardNotification extends AbstractPushNotification {

    public StandardNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
