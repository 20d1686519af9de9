package com.velbeno.kuaishou.addfp.android.binder;

/**
 * This keeps a back-reference to the manager and a token decoded once in the constructor. No shown
 * code reads either field.
 */
public final class ServiceHolder {
    private final String token;
    private DeviceIdManager manager;

    private static short[] encodedStrings = {6202, 6180, 6187, 6180};

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    public ServiceHolder(DeviceIdManager parent) {
        manager = parent;
        token = decode(0, 4, 6221);
    }
}
