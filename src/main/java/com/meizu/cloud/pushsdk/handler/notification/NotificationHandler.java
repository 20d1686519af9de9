package com.meizu.cloud.pushsdk.handler.notification;

/**
 * Takes down the notification an ad message put up, by its id.
 */
public interface NotificationHandler {

    void cancelNotification(int id);
}
