package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.action.MessageClickHandler;
import com.meizu.cloud.pushsdk.handler.action.NotificationMessageHandler;
import com.meizu.cloud.pushsdk.handler.action.NotificationStringHandler;
import com.meizu.cloud.pushsdk.handler.action.PushMessageHandler;
import com.meizu.cloud.pushsdk.handler.action.PushSwitchHandler;
import com.meizu.cloud.pushsdk.handler.command.ArrivedMessageHandler;
import com.meizu.cloud.pushsdk.handler.command.NotificationCancelHandler;
import com.meizu.cloud.pushsdk.handler.command.NotificationClickHandler;
import com.meizu.cloud.pushsdk.handler.command.ReportMessageHandler;
import com.meizu.cloud.pushsdk.handler.command.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.ClickMessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.ReceiveMessageHandler;
import com.meizu.cloud.pushsdk.handler.status.RegisterStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SubAliasStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SubTagsStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.TextStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.UnRegisterStatusHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each push intent to the first message handler that takes it; the handlers tell the app
 * through the HandlerCallback its push client set.
 */
public class PushMessageManager {
    private static PushMessageManager instance;
    private final List<MessageHandler> handlers = new ArrayList<>();
    private Context context;
    private HandlerCallback callback = new HandlerCallback() {
    };
    private NotificationClickHandler clickHandler;

    /** The manager of the app the context belongs to. */
    public static synchronized PushMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushMessageManager();
        }
        if (instance.context != context.getApplicationContext()) {
            instance.context = context.getApplicationContext();
            instance.createHandlers();
        }
        return instance;
    }

    public synchronized void setHandlerCallback(HandlerCallback callback) {
        this.callback = callback;
        createHandlers();
    }

    private void createHandlers() {
        handlers.clear();
        clickHandler = new NotificationClickHandler(context, callback);
        handlers.add(new NotificationMessageHandler(context, callback));
        handlers.add(new MessageClickHandler(context, callback));
        handlers.add(new ClickMessageHandler(context, callback));
        handlers.add(new ReceiveMessageHandler(context, callback));
        handlers.add(new PushMessageHandler(context, callback));
        handlers.add(new PushSwitchHandler(context, callback));
        handlers.add(new NotificationStringHandler(context, callback));
        handlers.add(new ArrivedMessageHandler(context, callback));
        handlers.add(clickHandler);
        handlers.add(new ThroughMessageHandler(context, callback));
        handlers.add(new NotificationCancelHandler(context, callback));
        handlers.add(new ReportMessageHandler(context, callback));
        handlers.add(new RegisterStatusHandler(context, callback));
        handlers.add(new UnRegisterStatusHandler(context, callback));
        handlers.add(new SubTagsStatusHandler(context, callback));
        handlers.add(new SubAliasStatusHandler(context, callback));
        handlers.add(new SwitchStatusHandler(context, callback));
        handlers.add(new TextStatusHandler(context, callback));
    }

    /** Whether a handler took the intent. */
    public synchronized boolean processMessage(Intent intent) {
        for (MessageHandler handler : handlers) {
            if (handler.handleIntent(intent)) {
                return true;
            }
        }
        DebugLogger.i("PushMessageManager", "no handler takes " + intent);
        return false;
    }

    /** A click on a notification the app showed: reports it, opens what the message says and tells the app. */
    public synchronized void onNotificationClicked(MessageV3 message) {
        clickHandler.onMessageReceived(message);
        clickHandler.processMessage(message, null);
    }
}
