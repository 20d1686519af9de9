package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * What the message handlers tell the app: messages, notification events and the statuses of its
 * requests. Each does nothing unless the app's receiver takes it.
 */
public interface HandlerCallback {

    /** A message handed to the app as it arrived. */
    default void onMessage(Context context, MzPushMessage message) {
    }

    /** A pass-through message. */
    default void onMessage(Context context, String message) {
    }

    /** A pass-through message with its statistics as JSON. */
    default void onMessageWithExtra(Context context, String message, String extra) {
    }

    default void onReceiveIntent(Context context, Intent intent) {
    }

    default void onPushIdReceived(Context context, String pushId) {
    }

    default void onPushSwitch(Context context, boolean on) {
    }

    /** A notification message arrived. */
    default void onMessageHandled(Context context, MzPushMessage message) {
    }

    /** A notification was clicked and what it says was opened. */
    default void onMessageClicked(Context context, MzPushMessage message) {
    }

    /** A pass-through message the push service delivered whole. */
    default void onMessageReceived(Context context, MzPushMessage message) {
    }

    /** A notification this app shows was clicked. */
    default void onNotificationClicked(Context context, MzPushMessage message) {
    }

    default void onRegisterStatus(Context context, RegisterStatus status) {
    }

    default void onUnRegisterStatus(Context context, UnRegisterStatus status) {
    }

    default void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    default void onSubAliasStatus(Context context, SubAliasStatus status) {
    }

    default void onPushStatus(Context context, PushSwitchStatus status) {
    }

    /** A text status of the push service. */
    default void c(Context context, String text) {
    }

    /** Lets the app set the look of the notifications before one is built. */
    default void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }
}
