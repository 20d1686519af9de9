package com.velbeno.kuaishou.addfp.android.binder;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;

import java.lang.reflect.Field;

/**
 * getInstance replaces the static appContext on every call, and IdentifierReader reads it later
 * for the package name, so the most recent Context passed in wins.
 */
public final class DeviceIdManager {
    static Context appContext;

    private String[] cachedNames = null;
    private String[] cachedPaths = null;

    /**
     * This is resolved once, at construction. It stays null when the class lookup fails, and every
     * later reflective call through it then throws inside a catch and is only logged.
     */
    private final Class binderClass = loadBinderClass();

    public IdentifierReader reader = new IdentifierReader(this);

    private static short[] encodedStrings = {576, 578, 595, 628, 578, 597, 593, 590, 580, 578, 9653, 9666, 9701, 9700, 9715, 5756, 5758, 5743, 5704, 5758, 5737, 5741, 5746, 5752, 5758, 2983, 2984, 2978, 2996, 2985, 2991, 2978, 3048, 2985, 2997, 3048, 2965, 2979, 2996, 2992, 2991, 2981, 2979, 2955, 2983, 2984, 2983, 2977, 2979, 2996};
    private ServiceHolder holder = new ServiceHolder(this);

    public static DeviceIdManager getInstance(Context context) {
        appContext = context;
        return InstanceHolder.INSTANCE;
    }

    // Lets IdentifierReader use the private descriptor lookup.
    static String readServiceStringOf(DeviceIdManager manager, String name) {
        return manager.readServiceString(name);
    }

    /**
     * Each output char is encodedStrings[i] XOR key, for i in the half-open range [start, end).
     * For example, decode(0, 10, 551) yields 10 chars. If end is less than start, the array size
     * is negative and this throws.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Looks up the named service and asks it for its interface descriptor. Any failure, including
     * a null binderClass or an absent service, is logged and gives null. Both parcels are recycled
     * on every path.
     */
    private String readServiceString(String name) {
        Parcel write = Parcel.obtain();
        Parcel read = Parcel.obtain();
        String value = null;
        try {
            IBinder binder = (IBinder) binderClass.
                    getDeclaredMethod(decode(15, 25, 5659), String.class).invoke(null, name);
            // IBinder.INTERFACE_TRANSACTION: the reply holds the interface descriptor
            binder.transact(1598968902, write, read, 0);
            value = read.readString();
        } catch (Throwable t) {
            Logger.logException(t);
        } finally {
            write.recycle();
            read.recycle();
        }
        return value;
    }

    private static Class loadBinderClass() {
        Class binderClass = null;
        try {
            binderClass = Class.forName(decode(25, 50, 3014));
        } catch (ClassNotFoundException e) {
            Logger.logException(e);
        }
        return binderClass;
    }

    private DeviceIdManager() {
    }

    DeviceIdManager(byte b) {
        this();
    }

    /**
     * Reads the transaction code from a static int field named fname, on a class whose name is the
     * service's descriptor plus a decoded suffix. The request is then sent from inp into out. The
     * result is null when the descriptor, the binder or the field can't be resolved.
     */
    final Parcel transactRemote(String serviceName, String fname, Parcel inp, Parcel out) {
        String fullName = this.readServiceString(serviceName);
        if (fullName == null || fname == null) {
            return null;
        }

        Object binder = null;
        // -1 means no code was found. The check below relies on real transaction codes never being
        // negative.
        int transactCode = -1;
        try {
            binder = binderClass.
                    getDeclaredMethod(decode(0, 10, 551), String.class).invoke(null, serviceName);
            // The class must be loadable by this process's class loader. Otherwise the lookup
            // throws, the error is logged, and the method returns null.
            Class<?> target = Class.forName(fullName + decode(10, 15, 9617));
            Field field = target.getDeclaredField(fname);
            field.setAccessible(true);
            transactCode = field.getInt(null);
        } catch (Throwable t) {
            Logger.logException(t);
        }

        if (binder == null || transactCode < 0) {
            return null;
        }

        try {
            ((IBinder) binder).transact(transactCode, inp, out, 0);
        } catch (Throwable t) {
            Logger.logException(t);
        }
        // out is returned even when transact threw, so a non-null result does not prove the call
        // reached the service.
        return out;
    }
}
