package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/**
 * The picture notification: the message's picture, large, with its title.
 */
public class PureNotification extends AbstractPushNotification {

    public PureNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    protected void applyStyle(Notification.Builder builder, MessageV3 message) {
        Bitmap picture = loadPicture(message);
        if (picture != null) {
            builder.setLargeIcon(picture).setStyle(new Notification.BigPictureStyle().bigPicture(picture)
                    .setBigContentTitle(message.getTitle()));
        }
    }
}
