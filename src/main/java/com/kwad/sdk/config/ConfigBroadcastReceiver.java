/*
 * Turns a broadcast that carries an int into a call on a softly held ConfigListener. onReceive
 * checks the intent action against a string built by decodeString. It then reads an int extra and
 * passes it to dispatchValue, which logs any exception the listener throws.
 */
package com.kwad.sdk.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kwad.sdk.core.log.KsLogger;

import java.lang.ref.SoftReference;

/**
 * 配置变化的广播接收器
 */
public class ConfigBroadcastReceiver<T extends ConfigListener> extends BroadcastReceiver {

    /**
     * A soft reference does not keep the listener alive, so once it is cleared under memory
     * pressure every dispatch does nothing.
     */
    private SoftReference<ConfigListener> listenerRef = null;

    public ConfigBroadcastReceiver(final ConfigListener listener){
        listenerRef  = new SoftReference<ConfigListener>(listener);
    }

    public void dispatchValue(int value) {
        if (listenerRef != null && listenerRef.get() != null) {
            try {
                listenerRef.get().onValueChanged(value);
            } catch (Exception e) {
                KsLogger.printException(e);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Any other action is ignored, and a null action also fails this equals check.
        if (decodeString(0, 24, 26357).equals(action)) {
            // A missing extra yields 0, and that 0 is still dispatched.
            int themeId = intent.getIntExtra(decodeString(24, 37, 32744), 0);
            dispatchValue(themeId);
        }
    }


    private static short[] encodedStrings = {26270,26246,26282,26246,26257,26270,26282,26241,26269,26256,26264,26256,26282,26264,26266,26257,26256,26282,26262,26269,26260,26267,26258,26256,32668,32640,32653,32645,32653,32677,32647,32652,32653,32700,32657,32664,32653};

    /**
     * Builds end - start chars, each the stored short XORed with key and narrowed to char, so (24,
     * 37, key) gives 13 chars.
     */
    private static String decodeString(int start, int end, int key) {
        char[] charArray = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            charArray[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(charArray);
    }
}
