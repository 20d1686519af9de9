package com.syteza.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceId
extends IInterface {
    public String getOaid() throws RemoteException;

    public String getOaidForPackage(String packageName) throws RemoteException;

    public String getVaid() throws RemoteException;

    public String getVaidForPackage(String packageName) throws RemoteException;

    public boolean isSupported() throws RemoteException;

    public boolean isSupportedForPackage(String packageName) throws RemoteException;

    /**
     * Server-side dispatcher. Codes 1 to 6 are the wire contract shared with Proxy, so
     * renumbering one side breaks every peer built against the other.
     */
    abstract class Stub extends Binder implements IDeviceId {

        private static short[] encodedStrings = {4140, 4128, 4130, 4193, 4149, 4154, 4134, 4193, 4139, 4138, 4153, 4134, 4140, 4138, 4134, 4139, 4156, 4138, 4157, 4153, 4134, 4140, 4138, 4193, 4102, 4107, 4138, 4153, 4134, 4140, 4138, 4134, 4139, 4102, 4129, 4155, 4138, 4157, 4137, 4142, 4140, 4138, -8251, -8247, -8245, -8312, -8228, -8237, -8241, -8312, -8254, -8253, -8240, -8241, -8251, -8253, -8241, -8254, -8235, -8253, -8236, -8240, -8241, -8251, -8253, -8312, -8209, -8222, -8253, -8240, -8241, -8251, -8253, -8241, -8254, -8209, -8248, -8238, -8253, -8236, -8256, -8249, -8251, -8253};

        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                chars[i] = (char) (encodedStrings[start + i] ^ key);
            }
            return new String(chars);
        }

        public static IDeviceId asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface returns the implementation directly when the binder lives in
            // this process, which skips parceling. A remote binder is wrapped in Proxy instead. A
            // null binder gives null.
            IInterface iInterface = iBinder.queryLocalInterface(decode(0, 42, 4175));
            if (iInterface != null && iInterface instanceof IDeviceId) {
                return (IDeviceId) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            // The same descriptor answers the interface query and is checked by enforceInterface.
            // Callers must write a matching token, or enforceInterface throws SecurityException.
            String descriptor = decode(42, 84, -8282);
            boolean res = true;
            switch (code) {
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    reply.writeString(descriptor);
                    return res;
                // 1 is getOaid, 2 is getVaid and 3 is isSupported. Codes 4 to 6 are the
                // per-package variants, and each reads one string argument after the token.
                case 1:
                    data.enforceInterface(descriptor);
                    String result1 = this.getOaid();
                    // The no-exception header must come before the result, because the proxy's
                    // readException consumes it before reading the value.
                    reply.writeNoException();
                    reply.writeString(result1);
                    return res;
                case 2:
                    data.enforceInterface(descriptor);
                    String result2 = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(result2);
                    return res;
                case 3:
                    data.enforceInterface(descriptor);
                    boolean supported = this.isSupported();
                    reply.writeNoException();
                    // Booleans travel as the ints 1 and 0. The proxy treats any non-zero value as
                    // true.
                    reply.writeInt(supported ? 1 : 0);
                    return res;
                case 4:
                    data.enforceInterface(descriptor);
                    String result4 = this.getOaidForPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(result4);
                    return res;
                case 5:
                    data.enforceInterface(descriptor);
                    String result5 = this.getVaidForPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(result5);
                    return res;
                case 6:
                    data.enforceInterface(descriptor);
                    boolean supportedForPackage = this.isSupportedForPackage(data.readString());
                    reply.writeNoException();
                    reply.writeInt(supportedForPackage ? 1 : 0);
                    return res;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flag);
        }


        /**
         * Client side. Each call takes two pooled parcels, writes its decoded interface token and
         * then its arguments in the order the Stub reads them, and makes a blocking call. Both
         * parcels are recycled in finally, even when RemoteException or a rethrown service
         * exception escapes.
         */
        public static class Proxy implements IDeviceId {
            private IBinder remote;

            private static short[] encodedStrings = {7880, 7876, 7878, 7813, 7889, 7902, 7874, 7813, 7887, 7886, 7901, 7874, 7880, 7886, 7874, 7887, 7896, 7886, 7897, 7901, 7874, 7880, 7886, 7813, 7906, 7919, 7886, 7901, 7874, 7880, 7886, 7874, 7887, 7906, 7877, 7903, 7886, 7897, 7885, 7882, 7880, 7886, 6734, 6722, 6720, 6659, 6743, 6744, 6724, 6659, 6729, 6728, 6747, 6724, 6734, 6728, 6724, 6729, 6750, 6728, 6751, 6747, 6724, 6734, 6728, 6659, 6756, 6761, 6728, 6747, 6724, 6734, 6728, 6724, 6729, 6756, 6723, 6745, 6728, 6751, 6731, 6732, 6734, 6728, 1806, 1794, 1792, 1859, 1815, 1816, 1796, 1859, 1801, 1800, 1819, 1796, 1806, 1800, 1796, 1801, 1822, 1800, 1823, 1819, 1796, 1806, 1800, 1859, 1828, 1833, 1800, 1819, 1796, 1806, 1800, 1796, 1801, 1828, 1795, 1817, 1800, 1823, 1803, 1804, 1806, 1800, 1269, 1273, 1275, 1208, 1260, 1251, 1279, 1208, 1266, 1267, 1248, 1279, 1269, 1267, 1279, 1266, 1253, 1267, 1252, 1248, 1279, 1269, 1267, 1208, 1247, 1234, 1267, 1248, 1279, 1269, 1267, 1279, 1266, 1247, 1272, 1250, 1267, 1252, 1264, 1271, 1269, 1267, 2516, 2520, 2522, 2457, 2509, 2498, 2526, 2457, 2515, 2514, 2497, 2526, 2516, 2514, 2526, 2515, 2500, 2514, 2501, 2497, 2526, 2516, 2514, 2457, 2558, 2547, 2514, 2497, 2526, 2516, 2514, 2526, 2515, 2558, 2521, 2499, 2514, 2501, 2513, 2518, 2516, 2514, 2933, 2937, 2939, 2872, 2924, 2915, 2943, 2872, 2930, 2931, 2912, 2943, 2933, 2931, 2943, 2930, 2917, 2931, 2916, 2912, 2943, 2933, 2931, 2872, 2911, 2898, 2931, 2912, 2943, 2933, 2931, 2943, 2930, 2911, 2936, 2914, 2931, 2916, 2928, 2935, 2933, 2931};


            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encodedStrings[start + i] ^ key);
                }
                return new String(chars);
            }

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decode(0, 42, 7851));
                    // Flag 0 makes this a two-way call, so the reply is filled before transact
                    // returns.
                    this.remote.transact(1, data, reply, 0);
                    // Any exception the service recorded is rethrown here, before the value is
                    // read.
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getOaidForPackage(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decode(42, 84, 6701));
                    // The argument goes after the token because the Stub reads it only after
                    // enforceInterface.
                    data.writeString(packageName);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getVaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decode(84, 126, 1901));
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getVaidForPackage(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decode(126, 168, 1174));
                    data.writeString(packageName);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean supported = false;
                try {
                    data.writeInterfaceToken(decode(168, 210, 2487));
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as true, which matches the Stub's 1 and 0 encoding.
                    supported = reply.readInt() != 0;
                    boolean result = supported;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupportedForPackage(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean supported = false;
                try {
                    data.writeInterfaceToken(decode(210, 252, 2838));
                    data.writeString(packageName);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    supported = reply.readInt() != 0;
                    return supported;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
