/*
 * Handles the intents that deliver a message straight to the app. matchesIntent accepts an intent
 * whose action and sign extra equal decoded constants. parseMessage reads a MessageV3 parcel from
 * it. handleMessage converts that parcel to an MzPushMessage and passes it to the next handler's
 * onMessageReceived. Unlike its sibling handlers, it reports no statistics and cancels no
 * notification.
 */
package com.meizu.cloud.pushsdk.handler.command;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;

public class ThroughMessageHandler extends AbstractMessageHandler {

    /**
     * Character table read only through decode. Each string is a slice of it with its own XOR key.
     */
    private static short[] encodedStrings = {201, 234, 251, 252, 250, 233, 235,
            252, 197, 237, 251, 251, 233, 239, 237, 192, 233, 230, 236, 228,
            237, 250, 9068, 9067, 9086, 9069, 9067, 9023, 9041, 9072, 9067,
            9078, 9081, 9078, 9084, 9086, 9067, 9078, 9072, 9073, 9054, 9069,
            9069, 9078, 9065, 9082, 9083, 9047, 9086, 9073, 9083, 9075, 9082,
            9069, 9023, 9074, 9086, 9067, 9084, 9079, 4264, 4260, 4262, 4325,
            4262, 4270, 4258, 4273, 4286, 4325, 4269, 4263, 4274, 4262, 4270,
            4325, 4283, 4286, 4280, 4259, 4325, 4258, 4261, 4287, 4270, 4261,
            4287, 4325, 4230, 4238, 4248, 4248, 4234, 4236, 4238, 3842, 3843,
            3864, 3845, 3850, 3845, 3855, 3853, 3864, 3845, 3843, 3842, 3891,
            3853, 3870, 3870, 3845, 3866, 3849, 3848, 1961, 1964, 1962, 1969,
            1940, 1980, 1962, 1962, 1976, 1982, 1980};

    // Decodes the slice [i, i2) of encodedStrings, XORed with the key i3.
    private static String decode(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    public ThroughMessageHandler(Context context, HandlerCallback handlerCallback) {
        // No context field is kept, and getContext supplies the context when needed.
        super(context, handlerCallback);
    }

    @Override
    public int getMessageType() {
        // Type code for this handler, distinct from the 64 and 128 used by the other handlers in
        // this package.
        return 131072;
    }


    protected void reportMessage(MessageV3 message, NotificationCallback callback) {
        // Delivery is skipped when there is no next handler or the parsed message is null.
        if (getNextHandler() != null && message != null) {
            getNextHandler().onMessageReceived(getContext(),
                    MzPushMessage.fromMessageV3(message));
        }
    }

    @Override
    protected void handleMessage(Object obj, NotificationCallback callback) {
        reportMessage((MessageV3)obj, callback);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        // Logs on every call, before any checking.
        DebugLogger.i(decode(0, 22, 136), decode(22, 60, 8991));
        String action = intent.getAction();
        // Both the action and the sign extra must equal decoded constants. A null action yields
        // false.
        if (decode(60, 95, 4299).equals(action)) {
            String sign = getExtraSign(intent);
            if (decode(95, 115, 3948).equals(sign)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Object parseMessage(Intent intent) {
        return getMessageParcel(intent);
    }

    protected MessageV3 getMessageParcel(Intent intent) {
        // Returns null when the intent has no extra under this key.
        return intent.getParcelableExtra(decode(115, 126, 2009));
    }
}
