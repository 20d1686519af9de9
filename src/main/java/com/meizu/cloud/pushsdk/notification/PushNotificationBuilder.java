package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/**
 * The look every notification of the app shares; the app may change it in
 * HandlerCallback.onUpdateNotificationBuilder.
 */
public class PushNotificationBuilder {
    private final Context context;
    private String clickPackageName;
    private int smallIcon;

    public PushNotificationBuilder(Context context) {
        this.context = context;
        this.smallIcon = context.getApplicationInfo().icon;
    }

    public Context getContext() {
        return context;
    }

    /** The package a click on the notification opens, when the message names none. */
    public String getClickPackageName() {
        return clickPackageName;
    }

    public void setClickPackageName(String clickPackageName) {
        this.clickPackageName = clickPackageName;
    }

    public int getSmallIcon() {
        return smallIcon != 0 ? smallIcon : android.R.drawable.stat_notify_chat;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }
}
