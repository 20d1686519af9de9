package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The notification id shown for each notify key of an app package.
 */
public class NotificationIdStore {
    private static final String PREFS = "meizu_push_notification_ids";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getNotificationId(Context context, String packageName, String notifyKey) {
        return prefs(context).getInt(packageName + "." + notifyKey, 0);
    }

    public static boolean clearNotificationId(Context context, String packageName, String notifyKey) {
        return prefs(context).edit().remove(packageName + "." + notifyKey).commit();
    }
}
