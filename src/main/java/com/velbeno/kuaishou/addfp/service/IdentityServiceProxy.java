/*
 * Binder client for IdentityService with a single query. getOaid writes a decoded interface
 * descriptor, sends transaction code 1 synchronously and rethrows any remote exception through
 * readException. It then returns the reply string. Any Throwable is logged and yields an empty
 * string, and both Parcels are recycled in finally.
 */
package com.velbeno.kuaishou.addfp.service;

import android.os.IBinder;
import android.os.Parcel;

import com.velbeno.kuaishou.addfp.android.binder.Logger;

public final class IdentityServiceProxy implements IdentityService {
    private static short[] encodedStrings = {4352, 4364, 4366, 4429, 4374, 4364, 4359, 4362, 4368, 4429, 4364, 4371, 4358, 4365, 4359, 4358, 4373, 4362, 4352, 4358, 4429, 4354, 4362, 4359, 4367, 4429, 4396, 4371, 4358, 4365, 4391, 4358, 4373, 4362, 4352, 4358, 4394, 4359, 4358, 4365, 4375, 4362, 4357, 4362, 4358, 4369, 4400, 4358, 4369, 4373, 4362, 4352, 4358};

    private static String decode(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedStrings[start + i] ^ key);
        }

        return new String(result);
    }

    private IBinder remote;

    /**
     * Keeps the binder for the proxy's whole life; asBinder returns it unchanged.
     */
    public IdentityServiceProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final String getOaid() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String str = "";
        try {
            data.writeInterfaceToken(decode(0, 53, 4451));
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            str = reply.readString();
        } catch (Throwable e) {
            Logger.logException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
        // This can be null if the service wrote a null string. IdentityProvider treats null and ""
        // alike through TextUtils.isEmpty.
        return str;
    }
}
