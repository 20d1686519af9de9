package com.zenrodor.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushMessageManager;
import com.meizu.cloud.pushsdk.common.task.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.action.RegisterCommand;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.PushApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The push client: registers the device with the push platform the app bundles (Meizu's push
 * SDK), keeps the register id it issues, and hands what the platform reports to the app's
 * ZenroDorReceiver: the register's answer, pushed pass-through messages and clicks on pushed
 * notifications. Everything it reports arrives on the main thread.
 */
public class ZenroDorClient {

    /** The app's keys on the Meizu push platform: meta-data of the application in the manifest. */
    private static final String META_MEIZU_APP_ID = "ZENRODOR_MEIZU_APP_ID";
    private static final String META_MEIZU_APP_KEY = "ZENRODOR_MEIZU_APP_KEY";

    private static final String PLATFORM_MEIZU = "meizu";

    private static final String TAG = "ZenroDorClient";

    private static final ZenroDorClient INSTANCE = new ZenroDorClient();

    private ZenroDorLogger logger;

    private ZenroDorReceiver pushReceiver;

    private ZenroDorPlatform platform;

    private boolean registering;

    private final List<GetRegisterIdCallback> waiting = new ArrayList<>();

    private Context statusContext;

    public static ZenroDorClient getInstance() {
        return INSTANCE;
    }

    public void setLogger(ZenroDorLogger logger) {
        this.logger = logger;
    }

    public void setPushReceiver(ZenroDorReceiver pushReceiver) {
        this.pushReceiver = pushReceiver;
    }

    /**
     * Starts a register off the main thread. The platform answers with a status broadcast to this
     * app; the receiver gets the platform with its register id, or null when the register failed.
     */
    public void register(Context context) {
        Context app = context.getApplicationContext();
        listenForStatus(app);
        PushMessageManager.getInstance(app).setHandlerCallback(messageCallback);
        registering = true;
        Bundle metaData = null;
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            log("no application info", e);
        }
        String appId = metaValue(metaData, META_MEIZU_APP_ID);
        String appKey = metaValue(metaData, META_MEIZU_APP_KEY);
        new RegisterCommand(app, appId, appKey, new PushApiRequest(app), ExecutorProvider.getExecutor()).execute();
    }

    /**
     * Answers with the platform the device is registered with, or null; while a register runs,
     * once it has finished.
     */
    public void getRegisterId(Context context, GetRegisterIdCallback callback) {
        if (registering) {
            waiting.add(callback);
        } else {
            callback.callback(platform);
        }
    }

    /** Hands the push SDK's message and click callbacks on to the app's receiver. */
    final HandlerCallback messageCallback = new HandlerCallback() {
        @Override
        public void onMessage(Context context, String message) {
            log("message: " + message, null);
            if (pushReceiver != null) {
                pushReceiver.onMessageReceived(context, new ZenroDorMessage());
            }
        }

        @Override
        public void onMessageReceived(Context context, MzPushMessage message) {
            onMessage(context, message.getContent());
        }

        @Override
        public void onMessageClicked(Context context, MzPushMessage message) {
            log("clicked: " + message, null);
            if (pushReceiver != null) {
                pushReceiver.onNotificationMessageClicked(context, new ZenroDorMessage());
            }
        }

        @Override
        public void onNotificationClicked(Context context, MzPushMessage message) {
            onMessageClicked(context, message);
        }
    };

    /** A meta-data value as text (a number in the manifest is read as one), or null. */
    private static String metaValue(Bundle metaData, String name) {
        Object value = metaData == null ? null : metaData.get(name);
        return value == null ? null : value.toString();
    }

    /** Listens for the platform's answers to registers, on the app's context. */
    private void listenForStatus(final Context context) {
        if (context == statusContext) {
            return;
        }
        statusContext = context;
        BroadcastReceiver statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                Object status = intent.getSerializableExtra(PlatformMessageSender.EXTRA_STATUS);
                if (status instanceof RegisterStatus) {
                    onRegistered(context, (RegisterStatus) status);
                }
            }
        };
        IntentFilter filter = new IntentFilter(PlatformMessageSender.ACTION_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(statusReceiver, filter);
        }
    }

    private void onRegistered(Context context, RegisterStatus status) {
        log("register: " + status, null);
        String regId = status.getPushId();
        platform = TextUtils.isEmpty(regId) ? null : new ZenroDorPlatform(PLATFORM_MEIZU, regId);
        registering = false;
        if (pushReceiver != null) {
            pushReceiver.onRegisterSucceed(context, platform);
        }
        List<GetRegisterIdCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (GetRegisterIdCallback callback : callbacks) {
            callback.callback(platform);
        }
    }

    private void log(String message, Throwable exception) {
        if (logger == null) {
            return;
        }
        if (exception == null) {
            logger.log(TAG, message);
        } else {
            logger.log(TAG, message, exception);
        }
    }
}
