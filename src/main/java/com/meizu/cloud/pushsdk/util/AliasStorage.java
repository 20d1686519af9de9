package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * What the push SDK keeps per app package: the push id, when it expires (seconds since the epoch)
 * and the alias. An empty package means this app's own.
 */
public class AliasStorage {
    private static final String PREFS = "meizu_push_alias";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(Context context, String packageName, String name) {
        return (TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName) + "." + name;
    }

    public static String getPushId(Context context, String packageName) {
        return prefs(context).getString(key(context, packageName, "push_id"), "");
    }

    public static void putPushId(Context context, String pushId, String packageName) {
        prefs(context).edit().putString(key(context, packageName, "push_id"), pushId).apply();
    }

    public static int getPushIdExpireTime(Context context, String packageName) {
        return prefs(context).getInt(key(context, packageName, "push_id_expire_time"), 0);
    }

    public static void putPushIdExpireTime(Context context, int expireTime, String packageName) {
        prefs(context).edit().putInt(key(context, packageName, "push_id_expire_time"), expireTime).apply();
    }

    public static String getAlias(Context context, String packageName) {
        return prefs(context).getString(key(context, packageName, "alias"), "");
    }

    public static void putAlias(Context context, String packageName, String alias) {
        prefs(context).edit().putString(key(context, packageName, "alias"), alias).apply();
    }

    public static boolean isNotificationSwitchOn(Context context, String packageName) {
        return prefs(context).getBoolean(key(context, packageName, "notification_switch"), true);
    }

    public static void setNotificationSwitchOn(Context context, String packageName, boolean on) {
        prefs(context).edit().putBoolean(key(context, packageName, "notification_switch"), on).apply();
    }

    public static boolean isThroughMessageSwitchOn(Context context, String packageName) {
        return prefs(context).getBoolean(key(context, packageName, "through_message_switch"), true);
    }

    public static void setThroughMessageSwitchOn(Context context, String packageName, boolean on) {
        prefs(context).edit().putBoolean(key(context, packageName, "through_message_switch"), on).apply();
    }

    /** The auth info that checks the signature of messages for the package. */
    public static String getAuthInfo(Context context, String packageName) {
        return prefs(context).getString(key(context, packageName, "auth_info"), "");
    }

    public static void setAuthInfo(Context context, String packageName, String authInfo) {
        prefs(context).edit().putString(key(context, packageName, "auth_info"), authInfo).apply();
    }

    /** Set until the package's auth info is first fetched. */
    public static boolean getAuthFlag(Context context, String packageName) {
        return prefs(context).getBoolean(key(context, packageName, "auth_flag"), true);
    }

    public static void setAuthFlag(Context context, String packageName, boolean flag) {
        prefs(context).edit().putBoolean(key(context, packageName, "auth_flag"), flag).apply();
    }
}
