package com.meizu.cloud.pushsdk.notification.model;

import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/**
 * The notification an ad message shows: its id and the ad's package.
 */
public class NotificationModel {
    private final int id;
    private final String name;

    private NotificationModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The ad message's notification, or null for a message that advertises nothing. */
    public static NotificationModel fromMessage(MessageV3 message) {
        if (message.getAdvertisementOption() == null || TextUtils.isEmpty(message.getAdvertisementOption().getAdPackage())) {
            return null;
        }
        NotifyOption option = NotifyOption.parse(message);
        return new NotificationModel(option == null ? 0 : option.getNotifyId(), message.getAdvertisementOption().getAdPackage());
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
