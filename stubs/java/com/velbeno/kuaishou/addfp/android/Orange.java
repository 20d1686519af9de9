package com.velbeno.kuaishou.addfp.android;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the fingerprint library's native part (a device library that can't be had). It reads
 * no hardware ids, so the Java side falls back to Build and Settings; it makes one nonce per process;
 * and it has no key to seal data with, so data passes as it is.
 */
public final class Orange {
    private static final Orange INSTANCE = new Orange();

    private final String nonce = UUID.randomUUID().toString();

    public static Orange getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return "";
    }

    public String getDeviceSerial() {
        return "";
    }

    public String getNonce() {
        return nonce;
    }

    public String getSilentKeySeed() {
        return "";
    }

    public byte[] encrypt(Context context, byte[] data, int mode) {
        return data;
    }
}
