package com.meizu.cloud.pushsdk.notification.system;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.AbstractPushNotification;

/**
 * The notification that expands to the message's picture.
 */
public class ExpandedPictureNotification extends AbstractPushNotification {

    public ExpandedPictureNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    protected void applyStyle(Notification.Builder builder, MessageV3 message) {
        Bitmap picture = loadPicture(message);
        if (picture != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
        }
    }
}
