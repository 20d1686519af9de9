package com.meizu.cloud.pushsdk.notification;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/**
 * A notification of a pushed message in one style: shows the message, and is told when the user
 * clicked it.
 */
public interface NotificationCallback {

    void show(MessageV3 message);

    void onMessageClicked(MessageV3 message);
}
