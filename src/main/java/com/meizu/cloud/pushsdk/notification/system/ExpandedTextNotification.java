package com.meizu.cloud.pushsdk.notification.system;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.AbstractPushNotification;

/**
 * The notification that expands to the message's long text (the style's text, else its content).
 */
public class ExpandedTextNotification extends AbstractPushNotification {

    public ExpandedTextNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }

    @Override
    protected void applyStyle(Notification.Builder builder, MessageV3 message) {
        String text = message.getNotificationStyle().getExpandableText();
        builder.setStyle(new Notification.BigTextStyle().bigText(TextUtils.isEmpty(text) ? message.getContent() : text));
    }
}
