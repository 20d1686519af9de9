/*
 * Turns three specific broadcast actions into messages for a handler supplied by the caller.
 * onReceive compares the incoming action with three strings that decodeString rebuilds from
 * encodedChars. For a match, it hands the intent's extras bundle to the handler as a Message. A
 * null intent, an unknown action or missing extras are ignored without sending anything.
 */
package com.huawei.hms.update.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.hms.ui.SafeIntent;

public class UpdateReceiver extends BroadcastReceiver {
    /**
     * The three action strings in encoded form; decodeString slices this table by index range and
     * XORs each entry with a per-string key, so the ranges 0–53, 53–115 and 115–169 each use their
     * own key.
     */
    private static short[] encodedChars = {30533, 30537, 30539, 30472, 30542, 30547, 30535, 30545, 30531, 30543, 30472, 30535, 30550, 30550, 30539, 30535, 30548, 30541, 30531, 30546, 30472, 30549, 30531, 30548, 30544, 30543, 30533, 30531, 30472, 30530, 30537, 30545, 30536, 30538, 30537, 30535, 30530, 30549, 30531, 30548, 30544, 30543, 30533, 30531, 30472, 30580, 30531, 30533, 30531, 30543, 30544, 30531, 30548, 27182, 27170, 27168, 27235, 27173, 27192, 27180, 27194, 27176, 27172, 27235, 27180, 27197, 27197, 27168, 27180, 27199, 27174, 27176, 27193, 27235, 27198, 27176, 27199, 27195, 27172, 27182, 27176, 27235, 27177, 27170, 27194, 27171, 27169, 27170, 27180, 27177, 27198, 27176, 27199, 27195, 27172, 27182, 27176, 27235, 27197, 27199, 27170, 27178, 27199, 27176, 27198, 27198, 27235, 27167, 27176, 27182, 27176, 27172, 27195, 27176, 27199, 29485, 29473, 29475, 29536, 29478, 29499, 29487, 29497, 29483, 29479, 29536, 29487, 29502, 29502, 29475, 29487, 29500, 29477, 29483, 29498, 29536, 29501, 29483, 29500, 29496, 29479, 29485, 29483, 29536, 29479, 29472, 29501, 29498, 29487, 29474, 29474, 29483, 29500, 29501, 29483, 29500, 29496, 29479, 29485, 29483, 29536, 29468, 29483, 29485, 29483, 29479, 29496, 29483, 29500};

    /**
     * Receives one Message per recognised broadcast; it is set only in the constructor and must be
     * non-null before a matching broadcast arrives, since onReceive calls sendMessage on it
     * without a check.
     */
    private Handler handler;

    public UpdateReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        Intent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        // The decoded string is the receiver of equals, so a null action matches no branch and the
        // broadcast is dropped.
        if (decodeString(0, 53, 30502).equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            if (null == bundle) {
                return;
            }
            Message message = new Message();
            // The what codes 101, 102 and 103 tell the handler which of the three actions fired;
            // the extras bundle travels unchanged as obj.
            message.what = 101;
            message.obj = bundle;
            handler.sendMessage(message);
        } else if (decodeString(53, 115, 27213).equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            if (null == bundle) {
                return;
            }
            Message message = new Message();
            message.what = 102;
            message.obj = bundle;
            handler.sendMessage(message);
        } else if (decodeString(115, 169, 29518).equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            if (null == bundle) {
                return;
            }
            Message message = new Message();
            message.what = 103;
            message.obj = bundle;
            handler.sendMessage(message);
        }
    }

    /**
     * Builds a string of length i2 - i; for example (53, 115, 27213) yields 62 chars, each being
     * the table entry XOR 27213 cast to char.
     */
    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedChars[i + i4] ^ i3);
        }
        return new String(cArr);
    }

}
