/*
 * Handles intents that report a push switch state and forwards a Boolean outcome to the next
 * handler's onPushSwitch. matchesIntent accepts one action outright, or a second one only when a
 * particular string extra is empty. parseSwitch reads a boolean flag and two package strings from
 * extras and logs them. It returns false in one narrow case; otherwise it clears the stored push
 * id and returns true.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.AliasStorage;

public class PushSwitchHandler extends AbstractMessageHandler {
/**
 * Character codes read only through decode, each string a slice with its own XOR key.
 */
private static short[] encodedStrings = {
	5367, 5332, 5317, 5314, 5316, 5335, 5333, 5314, 5371, 5331, 5317, 5317, 5335, 5329,
	5331, 5374, 5335, 5336, 5330, 5338, 5331, 5316, 9731, 9732, 9745, 9730, 9732, 9808, 9765, 9758, 9762, 9749,
	9751, 9753, 9731, 9732, 9749, 9730, 9789, 9749, 9731, 9731, 9745, 9751, 9749, 9784, 9745, 9758, 9748, 9756,
	9749, 9730, 9808, 9757, 9745, 9732, 9747, 9752, 9545, 9541, 9543, 9476, 9543, 9551, 9539, 9552, 9567, 9476,
	9548, 9542, 9555, 9543, 9551, 9476, 9562, 9567, 9561, 9538, 9476, 9539, 9540, 9566, 9551, 9540, 9566, 9476,
	9599, 9572, 9592, 9583, 9581, 9571, 9593, 9598, 9583, 9592, 9476, 9580, 9583, 9583, 9582, 9576, 9579, 9577,
	9569, 3184, 3196, 3198, 3133, 3198, 3190, 3194, 3177, 3174, 3133, 3184, 3105, 3191, 3198, 3133, 3194, 3197,
	3175, 3190, 3197, 3175, 3133, 3142, 3165, 3137, 3158, 3156, 3162, 3136, 3143, 3158, 3137, 3293, 3270, 3290,
	3277, 3279, 3265, 3291, 3292, 3277, 3290, 3277, 3276, 4334, 4339, 4351, 4345, 4330, 4308, 4330, 4347, 4347,
	4308, 4322, 4344, 4308, 4350, 4325, 4345, 4334, 4332, 4322, 4344, 4351, 4334, 4345, 4308, 4344, 4350, 4328,
	4328, 4334, 4344, 4344, 9684, 9667, 9665, 9679, 9685, 9682, 9684, 9671, 9682, 9679, 9673, 9672, 9721, 9667,
	9684, 9684, 9673, 9684, 6029, 6038, 6026, 6045, 6047, 6033, 6027, 6028, 6045, 6026, 6045, 6044, 7248, 7250,
	7247, 7235, 7237, 7251, 7251, 7285, 7246, 7282, 7237, 7239, 7241, 7251, 7252, 7237, 7250, 7267, 7233, 7244,
	7244, 7234, 7233, 7235, 7243, 7168, 7189, 7182, 7184, 7194, 8216, 8204, 8214, 8200, 8194, 2321, 2306, 2335,
	2305, 2315, 1077, 1046, 1031, 1024, 1030, 1045, 1047, 1024, 1081, 1041, 1031, 1031, 1045, 1043, 1041, 1084,
	1045, 1050, 1040, 1048, 1041, 1030};

	// XOR-decodes the characters of encodedStrings from offset up to (not including) length.
	private static String decode(int offset, int length, int key) {
		char[] chars = new char[length - offset];
		for (int i = 0; i < length - offset; i++) {
			chars[i] = (char)(encodedStrings[offset + i] ^ key);
		}
		return new String(chars);
	}

    public PushSwitchHandler(Context context, HandlerCallback handler) {
        super(context, handler);
    }

    @Override
    public int getMessageType() {
        // Type code 0x20 (32).
        return 0x20;
    }

    protected void processBoolean(Boolean isSwitch, NotificationCallback notificationCallback) {
        // The Boolean is passed through unchanged; without a next handler it is dropped.
        if (getNextHandler() != null)
            getNextHandler().onPushSwitch(getContext(), isSwitch);
    }

    @Override
    protected void handleMessage(Object message, NotificationCallback notificationCallback) {
        processBoolean((Boolean) message, notificationCallback);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(decode(0, 22, 5302), decode(22, 58, 9840));
        if (decode(58, 105, 9514).equals(intent.getAction())) {
            return true;
        } else if (!decode(105, 137, 3091).equals(intent.getAction()) || !TextUtils.isEmpty(intent.getStringExtra(decode(137, 149, 3240)))) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected Object parseMessage(Intent intent) {
        return parseSwitch(intent);
    }

    protected Boolean parseSwitch(Intent intent) {
        // A missing boolean extra counts as false.
        boolean pushMessageSwitch = intent.getBooleanExtra(decode(149, 180, 4235), false);
        String packageNameValue = intent.getStringExtra(decode(180, 198, 9638));
        String packageNameKey = intent.getStringExtra(decode(198, 210, 6136));
        // String concatenation renders absent extras as "null", so the log line always carries all
        // three values.
        String switchLog = decode(210, 240, 7200) + pushMessageSwitch
                + decode(240, 245, 8248) + packageNameValue
                + decode(245, 250, 2353) + packageNameKey;
        DebugLogger.i(decode(250, 272, 1140), switchLog);
        // False only when all three hold: the package value is non-empty, the switch is false and
        // the package key is empty. For example, switch=false, value="a", key=null gives false,
        // while switch=true with the same extras gives true.
        if (!TextUtils.isEmpty(packageNameValue) && !pushMessageSwitch && TextUtils.isEmpty(packageNameKey))
            return false;

        // Every true outcome first overwrites the stored push id with an empty string, keyed by
        // this app's own package name.
        AliasStorage.putPushId(getContext(), "", getContext().getPackageName());
        return true;
    }
}
