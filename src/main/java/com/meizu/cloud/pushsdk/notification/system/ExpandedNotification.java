package com.meizu.cloud.pushsdk.notification.system;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.AbstractPushNotification;

/**
 * The standard notification in the system's look.
 */
public class ExpandedNotification extends AbstractPushNotification {

    public ExpandedNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
