package com.meizu.cloud.pushsdk.handler;

import android.content.Intent;

/**
 * One kind of push intent: whether an intent is of its kind, the type flag it answers to, and
 * handling it.
 */
public interface MessageHandler {

    boolean matchesIntent(Intent intent);

    int getMessageType();

    /** Handles the intent when it is of this kind; whether it was taken. */
    boolean handleIntent(Intent intent);
}
