package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

/**
 * Hands the status of a request the SDK made over HTTP to the app it was made for, as a broadcast
 * to that package, the way the push service app answers a request it made.
 */
public class PlatformMessageSender {
    public static final String ACTION_STATUS = "com.meizu.cloud.pushsdk.platform.STATUS";
    public static final String EXTRA_TYPE = "status_type";
    public static final String EXTRA_STATUS = "status";

    public static void sendRegisterStatus(Context context, String packageName, RegisterStatus status) {
        send(context, packageName, "register", status);
    }

    public static void sendSubAliasStatus(Context context, String packageName, SubAliasStatus status) {
        send(context, packageName, "sub_alias", status);
    }

    private static void send(Context context, String packageName, String type, BasicPushStatus status) {
        Intent intent = new Intent(ACTION_STATUS);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_STATUS, status);
        MzSystemUtils.sendMessageFromBroadcast(context, intent, null, packageName);
    }
}
