/*
 * Turns an incoming intent that carries a push id into a callback. matchesIntent decides whether
 * the intent belongs to this handler. parseMessage reads the id from an extra and stores it
 * through AliasStorage before returning it. handleMessage then hands that id to the next handler's
 * onPushIdReceived.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.AliasStorage;

public class NotificationStringHandler extends AbstractMessageHandler {
/**
 * Character codes read only through decode; each string is a slice of this table with its own XOR
 * key.
 */
private static short[] encodedStrings = {
	3791, 3820, 3837, 3834, 3836, 3823, 3821, 3834, 3779, 3819, 3837, 3837, 3823, 3817,
	3819, 3782, 3823, 3808, 3818, 3810, 3819, 3836, 2007, 2000, 1989, 2006, 2000, 1924, 2038, 1985, 1987, 1997,
	2007, 2000, 1985, 2006, 2025, 1985, 2007, 2007, 1989, 1987, 1985, 2028, 1989, 1994, 1984, 1992, 1985, 2006,
	1924, 1993, 1989, 2000, 1991, 1996, 944, 956, 958, 1021, 958, 950, 954, 937, 934, 1021, 949, 959, 938, 958,
	950, 1021, 931, 934, 928, 955, 1021, 954, 957, 935, 950, 957, 935, 1021, 897, 918, 916, 922, 896, 903, 918,
	897, 1021, 917, 918, 918, 919, 913, 914, 912, 920, 1063, 1067, 1065, 1130, 1065, 1057, 1069, 1086, 1073,
	1130, 1063, 1142, 1056, 1065, 1130, 1069, 1066, 1072, 1057, 1066, 1072, 1130, 1046, 1025, 1027, 1037, 1047,
	1040, 1046, 1029, 1040, 1037, 1035, 1034, 6423, 6400, 6402, 6412, 6422, 6417, 6423, 6404, 6417, 6412, 6410,
	6411, 6458, 6412, 6401, 8535, 8512, 8514, 8524, 8534, 8529, 8535, 8516, 8529, 8524, 8522, 8523, 8570, 8524,
	8513};

	// XOR-decodes the characters of encodedStrings from offset up to (not including) length.
	private static String decode(int offset, int length, int key) {
		// The second argument is an end index, not a count, so decode(22, 56, k) yields 34
		// characters; each short is XORed with the key and narrowed to a char.
		char[] chars = new char[length - offset];
		for (int i = 0; i < length - offset; i++) {
			chars[i] = (char)(encodedStrings[offset + i] ^ key);
		}
		return new String(chars);
	}

    public NotificationStringHandler(Context context, HandlerCallback handler) {
        super(context, handler);
    }

    @Override
    public int getMessageType() {
        // Type code 16, distinct from the 8 and 0x20 returned by the sibling handlers.
        return 0x10;
    }

    @Override
    protected void handleMessage(Object message, NotificationCallback notificationCallback) {
        notifyString((String) message, notificationCallback);
    }

    protected void notifyString(String message, NotificationCallback notificationCallback) {
        // Without a next handler the id is dropped here, though extractMessage has already stored
        // it.
        if (getNextHandler() != null)
            getNextHandler().onPushIdReceived(getContext(), message);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(decode(0, 22, 3726), decode(22, 56, 1956));
        // The first action is accepted unconditionally. The second is accepted only when a
        // specific string extra is non-empty. Any other action, including a null one, is rejected
        // because equals(null) is false.
        if (decode(56, 101, 979).equals(intent.getAction())) {
            return true;
        } else if (!decode(101, 135, 1092).equals(intent.getAction()) || TextUtils.isEmpty(intent.getStringExtra(decode(135, 150, 6501)))) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected Object parseMessage(Intent intent) {
        return extractMessage(intent);
    }

    protected String extractMessage(Intent intent) {
        // getStringExtra gives null when the extra is absent, and that null is then stored and
        // returned as the id.
        String pushId = intent.getStringExtra(decode(150, 165, 8485));
        AliasStorage.putPushId(getContext(), pushId, getContext().getPackageName());
        // The expire time is reset to 0 together with the new id, both keyed by this app's own
        // package name.
        AliasStorage.putPushIdExpireTime(getContext(), 0, getContext().getPackageName());
        return pushId;
    }
}
