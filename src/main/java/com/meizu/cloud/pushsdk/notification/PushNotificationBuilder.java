package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/**
 * The look every notification of the app shares; the app may change it in
 * HandlerCallback.onUpdateNotificationBuilder.
 */
public class PushNotificationBuilder {
    private String clickPackageName;
    private final int smallIcon;

    public PushNotificationBuilder(Context context) {
        this.smallIcon = context.getApplicationInfo().icon;
    }

    public void setClickPackageName(String clickPackageName) {
        this.clickPackageName = clickPackageName;
    }

    public int getSmallIcon() {
        return smallIcon != 0 ? smallIcon : android.R.drawable.stat_notify_chat;
    }
}
