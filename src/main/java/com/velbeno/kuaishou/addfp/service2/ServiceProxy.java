/*
 * Client-side binder proxy for IRemoteService that turns queryString into a Parcel transaction on
 * the remote IBinder.
 */
package com.velbeno.kuaishou.addfp.service2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ServiceProxy implements IRemoteService {
    private static String decode(int start, int end, int key) {
        char[] buff = new char[end-start];
        for (int i=0;i<(end-start);i++) {
            buff[i]=(char)(cs[start + i]^key);
        }
        return new String(buff);
    }

    private static short[] cs={2639, 2627, 2625, 2562, 2628, 2633, 2645, 2648, 2637, 2652, 2562, 2627, 2652, 2633, 2626, 2629, 2632, 2562, 2661, 2659, 2652, 2633, 2626, 2661, 2664};

	private IBinder remote;

    public ServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final String queryString(String pkg, String sig, String fp) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The interface token identifies the interface to the receiving side, and the three
            // strings must be written in the order the remote side reads them.
            data.writeInterfaceToken(decode(0, 25, 2604));
            data.writeString(pkg);
            data.writeString(sig);
            data.writeString(fp);
            // Code 1 selects queryString; flags 0 make the call synchronous, so the thread blocks
            // until reply is filled.
            remote.transact(1, data, reply, 0);
            // Rethrows an exception written by the remote side before the result is read.
            reply.readException();
            String result = reply.readString();
            return result;
        } finally {
            // Both parcels go back to the pool on every path, including a thrown RemoteException.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
