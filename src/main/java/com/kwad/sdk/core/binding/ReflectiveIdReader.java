/*
 * Loads a class by a masked name via reflection, creates an instance with its no-argument
 * constructor, and calls a masked method taking a Context. That method's result is returned as the
 * identifier. A missing class, constructor or method, or an exception inside the call, is logged
 * and leaves the empty string.
 */
package com.kwad.sdk.core.binding;

import android.content.Context;

import com.kwad.sdk.core.log.KsLogger;

import java.lang.reflect.Method;

public class ReflectiveIdReader {
    private static short[] STRING_DATA = {1587, 1538, 1546, 1540, 1542, 1538, 1583, 1550, 1565, 1538, 1544, 1550, 1570, 1583,
            1571, 1550, 1543, 1563, 1550, 1561, 1636, 1640, 1642, 1577, 1638, 1641, 1635, 1653, 1640, 1646, 1635, 1577,
            1646, 1635, 1577, 1646, 1642, 1655, 1643, 1577, 1614, 1635, 1623, 1653, 1640, 1649, 1646, 1635, 1634, 1653,
            1614, 1642, 1655, 1643, 7181, 7183, 7198, 7205, 7211, 7203, 7214, 2042, 2040, 2025, 2002, 2012, 2004, 2009,
            1981, 2034, 2044, 2036, 2041, 1959, 4913, 4915, 4898, 4889, 4887, 4895, 4882, 4982, 4912, 4919, 4927, 4922};
    private Context context;

    // Strings are stored XOR-masked; each slice [start, end) is unmasked with the given key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (STRING_DATA[start + index] ^ key);
        }
        return new String(chars);
    }

    public ReflectiveIdReader(Context context) {
        this.context = context;
    }

    public String reflectIdFromClass() {
        String TAG = decode(0, 20, 1643);
        String clientId = "";
        try {
            Class<?> cls = Class.forName(decode(20, 54, 1543));
            // Class.newInstance needs an accessible no-argument constructor. Otherwise it throws,
            // and the catch below takes over.
            Object instance = cls.newInstance();
            // The method is looked up as public, with exactly one Context parameter.
            Method method = cls.getMethod(decode(54, 61, 7274), new Class[]{Context.class});
            // The cast expects a String. Any other return type throws ClassCastException, which is
            // also caught below. A null return is passed back as null.
            clientId = (String)method.invoke(instance, new Object[]{this.context});
            KsLogger.info(TAG, decode(61, 74, 1949) + clientId);
        }
        catch (Exception e) {
            KsLogger.info(TAG, decode(74, 86, 4950));
            KsLogger.printException(e);
        }
        return clientId;
    }
}
