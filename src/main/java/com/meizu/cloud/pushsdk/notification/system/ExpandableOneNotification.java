package com.meizu.cloud.pushsdk.notification.system;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

/**
 * The video notification: a notification plays no video, so it expands to the video's picture.
 */
public class ExpandableOneNotification extends ExpandedPictureNotification {

    public ExpandableOneNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
