/*
 * Obtains an integer identifier by reflection. A class and a no-argument method, both named by
 * strings decoded from the XOR table, supply an object, and a public no-argument method on that
 * object supplies the value. getId returns that value when it is an Integer. It returns 0 when the
 * first lookup yields null or the value is of another type, and -1 when the second call fails with
 * one of its three caught reflection exceptions. The instance is a lazily created singleton
 * guarded by a private lock.
 */
package com.huawei.updatesdk.device.reflect;

import com.huawei.b.a.a.a.util.SdkLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveIdProvider implements IdProvider {

    private final static Object lock = new Object();
    private static ReflectiveIdProvider instance;
    private static short[] encodedStrings = { 7207, 7264, 7266, 7283, 7235, 7266, 7265, 7270, 7282, 7275, 7283, 7251, 7266, 7275, 7266, 7287, 7279, 7272, 7273, 7294, 7242, 7270, 7273, 7270, 7264, 7266, 7285, 7234, 7295, 7207, 7280, 7285, 7272, 7273, 7264, 7207, 8495, 8503, 8502, 8491, 8449, 8483, 8496, 8486, 8463, 8470, 8457, 8459, 8495, 8498, 8494, 3358, 3346, 3344, 3411, 3344, 3352, 3353, 3348, 3356, 3337, 3352, 3350, 3411, 3337, 3352, 3345, 3352, 3341, 3349, 3346, 3347, 3332, 3411, 3369, 3352, 3345, 3352, 3341, 3349, 3346, 3347, 3332, 3376, 3356, 3347, 3356, 3354, 3352, 3343, 3384, 3333, 3947, 3945, 3960, 3912, 3945, 3946, 3949, 3961, 3936, 3960, 3180, 3115, 3113, 3128, 3100, 3134, 3113, 3114, 3113, 3134, 3134, 3113, 3112, 3080, 3117, 3128, 3117, 3103, 3129, 3118, 3135, 3119, 3134, 3109, 3132, 3128, 3109, 3107, 3106, 3180, 3131, 3134, 3107, 3106, 3115, 3180, 5959, 5983, 5982, 5955, 5993, 5963, 5976, 5966, 5991, 6014, 5985, 5987, 5959, 5978, 5958, 1465, 1467, 1450, 1422, 1452, 1467, 1464, 1467, 1452, 1452, 1467, 1466, 1434, 1471, 1450, 1471, 1421, 1451, 1468, 1453, 1469, 1452, 1463, 1454, 1450, 1463, 1457, 1456 };

    // XOR-decodes the slice [i, len) of the table with the given key
    private static String decode(int i, int len, int offset) { 
        // len is an end index, not a length: decode(36, 51, key) yields 15 characters, and a start
        // past the end throws NegativeArraySizeException.
        char buf[] = new char[len - i];
        for (int j = 0; j < len - i; ++j) {
            buf[ j ] = (char) (encodedStrings[i + j] ^ offset);
        }
        return new String(buf);
    }

    private ReflectiveIdProvider() {
    }

    public static ReflectiveIdProvider getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ReflectiveIdProvider();
            }
            return instance;
        }
    }

    private static Object loadIdentifier() {
        String tag = decode(0, 36, 7175);
        String onlineTag = decode(36, 51, 8514);
        try {
            Class<?> clazz = Class.forName(decode(51, 92, 3453));
            final Method method = clazz.getDeclaredMethod(decode(92, 102, 3852));
            // The Class object is passed as receiver, which a static method ignores; an instance
            // method would make invoke throw IllegalArgumentException, caught below, so null is
            // returned.
            return method.invoke(clazz);
        } catch (ClassNotFoundException e) {
            SdkLogger.d(onlineTag, tag + e.toString());
        } catch (SecurityException e) {
            SdkLogger.d(onlineTag, tag + e.toString());
        } catch (NoSuchMethodException e) {
            SdkLogger.d(onlineTag, tag + e.toString());
        } catch (IllegalAccessException e) {
            SdkLogger.d(onlineTag, tag + e.toString());
        } catch (IllegalArgumentException e) {
            SdkLogger.d(onlineTag, tag + e.toString());
        } catch (InvocationTargetException e) {
            SdkLogger.d(onlineTag, tag + e.toString());
        } catch (Exception e) {
            SdkLogger.d(onlineTag, tag + e.toString());
        }
        return null;
    }

    @Override
    public int getId() {
        String tag = decode(102, 138, 3148);
        String onlineTag = decode(138, 153, 5930);
        // A null here, whether the lookup failed or the invoked method itself returned null, makes
        // getId report 0 rather than -1.
        Object info = loadIdentifier();
        if (info != null) {
            try {
                Class<?> clazz = info.getClass();
                final Method method = clazz.getMethod(decode(153, 181, 1502));
                Object object = method.invoke(info);
                if (object instanceof Integer) {
                    return ((Integer) object).intValue();
                }
                // A result of any non-Integer type, including null, is reported as 0.
                return 0;
            } catch (NoSuchMethodException e) {
                SdkLogger.d(onlineTag, tag + e.toString());
            } catch (InvocationTargetException e) {
                SdkLogger.d(onlineTag, tag + e.toString());
            } catch (IllegalAccessException e) {
                SdkLogger.d(onlineTag, tag + e.toString());
            }
            // Only the three caught reflection exceptions reach this -1; any other exception
            // propagates to the caller.
            return -1;
        }
        return 0;
    }
}
