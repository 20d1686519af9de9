package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.handler.intent.IntentCache;

/**
 * The push SDK's state for this app: the cache of notification intents held back until the
 * screen can show them.
 */
public class PushPlatformManager {
    private static PushPlatformManager instance;
    private final IntentCache intentCache;

    private PushPlatformManager(Context context) {
        intentCache = new IntentCache(context);
    }

    public static synchronized PushPlatformManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushPlatformManager(context.getApplicationContext());
        }
        return instance;
    }

    public IntentCache getIntentCache() {
        return intentCache;
    }
}
