package com.meizu.cloud.pushsdk.notification.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.system.ExpandedPictureNotification;

/**
 * The picture notification in Flyme's look; Flyme's own notification layouts are not in the SDK here,
 * so it shows as the system's.
 */
public class ExpandablePictureNotification extends ExpandedPictureNotification {

    public ExpandablePictureNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
