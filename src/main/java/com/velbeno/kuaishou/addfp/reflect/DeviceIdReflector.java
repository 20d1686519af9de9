/*
 * Calls a String-returning method, found at run time by name, on one instance of a class that is
 * also loaded by name. The static block resolves the class and creates the instance once. If that
 * fails, the fields stay null, isAvailable reports false and getDeviceId returns null.
 */
package com.velbeno.kuaishou.addfp.reflect;

import android.content.Context;
import android.text.TextUtils;

import com.velbeno.kuaishou.addfp.android.binder.Logger;

import java.lang.reflect.Method;

public final class DeviceIdReflector {
    private static Class              targetClass;
    private static Object             targetInstance;
    /**
     * Initialized at its declaration, which precedes the static block in the source, so the array
     * exists when the static block decodes the class name from it.
     */
    private static short[]            encodedChars = new short[] { 3562, 3558, 3556, 3495, 3560, 3559, 3565, 3579, 3558, 3552, 3565, 3495, 3552, 3565, 3495, 3552, 3556, 3577, 3557, 3495, 3520, 3565, 3545, 3579, 3558, 3583, 3552, 3565, 3564, 3579, 3520, 3556, 3577, 3557, 6127, 6125, 6140, 6087, 6089, 6081, 6092 };

    // XOR-decodes the slice [startIndex, endIndex) of encodedChars.
    private static String decodeChars(final int startIndex, final int endIndex, final int subValue) {
        final char[] decoded = new char[endIndex - startIndex];
        for (int i = 0; i < endIndex - startIndex; ++i) {
            decoded[i] = (char)(DeviceIdReflector.encodedChars[startIndex + i] ^ subValue);
        }
        return new String(decoded);
    }

    public static String getDeviceId(final Context context) {
        // Indices 34 to 40 give a 7-char method name; the first 34 elements, read with a different
        // key, give the class name.
        return invokeStringMethod(context, decodeChars(34, 41, 6024));
    }

    private static String invokeStringMethod(final Context context, final String s) {
        if (DeviceIdReflector.targetInstance != null && !TextUtils.isEmpty((CharSequence)s)) {
            try {
                final Method method = DeviceIdReflector.targetClass.getMethod(s, Context.class);
                final Object invoke = method.invoke(DeviceIdReflector.targetInstance, new Object[] { context });
                // A non-String result makes the cast throw ClassCastException, which the catch
                // logs, giving null.
                if (invoke != null) {
                    return (String)invoke;
                }
            }
            catch (Throwable t) {
                Logger.logException(t);
            }
        }
        return null;
    }

    public static boolean isAvailable() {
        return DeviceIdReflector.targetClass != null && DeviceIdReflector.targetInstance != null;
    }

    static {
        try {
            DeviceIdReflector.targetClass = Class.forName(decodeChars(0, 34, 3465));
            DeviceIdReflector.targetInstance = DeviceIdReflector.targetClass.newInstance();
        }
        catch (Throwable t) {
            Logger.logException(t);
        }
    }
}
