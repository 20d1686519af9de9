package com.zenrodor.core;

import android.content.Context;

/**
 * What the app is told by the push client; set with ZenroDorClient.setPushReceiver. Called on the
 * main thread.
 */
public abstract class ZenroDorReceiver {

    /**
     * A register has finished: platform holds the register id, or is null when it failed.
     */
    public abstract void onRegisterSucceed(Context context, ZenroDorPlatform platform);

    /**
     * The user tapped the notification of a pushed message.
     */
    public abstract void onNotificationMessageClicked(Context context, ZenroDorMessage message);

    /**
     * A pass-through message was pushed to the app; the app's receiver takes none by default.
     */
    public void onMessageReceived(Context context, ZenroDorMessage message) {
    }
}
