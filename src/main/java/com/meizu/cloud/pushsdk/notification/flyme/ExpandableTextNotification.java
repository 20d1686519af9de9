package com.meizu.cloud.pushsdk.notification.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.system.ExpandedTextNotification;

/**
 * The long-text notification in Flyme's look; Flyme's own notification layouts are not in the SDK here,
 * so it shows as the system's.
 */
public class ExpandableTextNotification extends ExpandedTextNotification {

    public ExpandableTextNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
