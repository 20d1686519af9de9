package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.NotifyOption;
import com.meizu.cloud.pushsdk.notification.support.NotificationHelper;

import java.io.InputStream;
import java.net.URL;

/**
 * The notification every style builds on: the message's title and content, its effects, and a
 * click that goes to NotificationService; a style adds its own look in applyStyle.
 */
public abstract class AbstractPushNotification implements NotificationCallback {
    private static final String CHANNEL_ID = "mz_push_notification";

    protected final Context context;
    protected final PushNotificationBuilder pushNotificationBuilder;

    protected AbstractPushNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        this.context = context;
        this.pushNotificationBuilder = pushNotificationBuilder;
    }

    /** Adds the style's own look to the notification. */
    protected void applyStyle(Notification.Builder builder, MessageV3 message) {
    }

    @Override
    public void show(MessageV3 message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = notificationId(message);
        Intent click = new Intent(context, NotificationService.class)
                .setAction(NotificationService.ACTION_CLICK)
                .setData(Uri.parse("notification:" + id))
                .putExtra(NotificationService.EXTRA_MESSAGE, message);
        builder.setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setSmallIcon(pushNotificationBuilder.getSmallIcon())
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getService(context, id, click, PendingIntent.FLAG_IMMUTABLE));
        AdvanceSetting.NotifyType effects = message.getAdvanceSetting().getNotifyType();
        builder.setDefaults((effects.isSound() ? Notification.DEFAULT_SOUND : 0)
                | (effects.isVibrate() ? Notification.DEFAULT_VIBRATE : 0)
                | (effects.isLights() ? Notification.DEFAULT_LIGHTS : 0));
        Uri sound = NotificationHelper.getRingtoneUri(context, message.getAdvanceSettingEx().getSoundTitle());
        if (sound != null && effects.isSound()) {
            builder.setSound(sound);
        }
        applyStyle(builder, message);
        manager.notify(id, builder.build());
        NotificationHelper.addNotificationId(context, message.getUploadDataPackageName(), id);
        DebugLogger.i("AbstractPushNotification", "shown " + id + ": " + message);
    }

    @Override
    public void onMessageClicked(MessageV3 message) {
        NotificationHelper.cancelById(context, message.getUploadDataPackageName(), notificationId(message));
    }

    /** The message's own notify id, else one made from its task. */
    protected int notificationId(MessageV3 message) {
        NotifyOption option = NotifyOption.parse(message);
        if (option != null && option.getNotifyId() != 0) {
            return option.getNotifyId();
        }
        return Math.abs(String.valueOf(message.getTaskId()).hashCode());
    }

    /** The style's picture, or null when the message has none or it can't be had. */
    protected Bitmap loadPicture(MessageV3 message) {
        String url = message.getNotificationStyle() == null ? null : message.getNotificationStyle().getExpandableImageUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            DebugLogger.e("AbstractPushNotification", "no picture: " + e);
            return null;
        }
    }
}
