/*
 * Binder client that sends one synchronous transaction per query to a remote identity service and
 * turns each reply into a plain value. Each call obtains a request and a reply Parcel and writes
 * an interface descriptor built by decode. It then sends a fixed transaction code (1 for
 * isLimited, 2 to 5 for the four id getters) and checks the reply for a remote exception before
 * reading the payload. Every method catches Throwable: the getters log and return an empty string,
 * and isLimited falls back to true. Both Parcels are recycled in finally on every path.
 */
package com.velbeno.kuaishou.addfp.remote;

import android.os.IBinder;
import android.os.Parcel;

import com.velbeno.kuaishou.addfp.android.binder.Logger;

final class IdentityProxy implements IdentityInterface {
    /**
     * Character data for the five descriptor strings. Each method decodes its own 47-entry slice:
     * isLimited uses indices 0 to 46, getFirstId 47 to 93, and so on up to getFourthId at 188 to
     * 234.
     */
    private static short[] encodedStrings = {2416, 2428, 2430, 2365, 2418, 2400, 2406, 2400, 2365, 2430, 2400, 2418, 2365, 2368, 2406, 2403, 2403, 2431, 2422, 2430, 2422, 2429, 2407, 2418, 2401, 2410, 2391, 2394, 2391, 2365, 2394, 2391, 2426, 2423, 2386, 2426, 2423, 2431, 2394, 2429, 2407, 2422, 2401, 2421, 2418, 2416, 2422, 7732, 7736, 7738, 7801, 7734, 7716, 7714, 7716, 7801, 7738, 7716, 7734, 7801, 7684, 7714, 7719, 7719, 7739, 7730, 7738, 7730, 7737, 7715, 7734, 7717, 7726, 7699, 7710, 7699, 7801, 7710, 7699, 7742, 7731, 7702, 7742, 7731, 7739, 7710, 7737, 7715, 7730, 7717, 7729, 7734, 7732, 7730, 4633, 4629, 4631, 4692, 4635, 4617, 4623, 4617, 4692, 4631, 4617, 4635, 4692, 4649, 4623, 4618, 4618, 4630, 4639, 4631, 4639, 4628, 4622, 4635, 4616, 4611, 4670, 4659, 4670, 4692, 4659, 4670, 4627, 4638, 4667, 4627, 4638, 4630, 4659, 4628, 4622, 4639, 4616, 4636, 4635, 4633, 4639, 7443, 7455, 7453, 7518, 7441, 7427, 7429, 7427, 7518, 7453, 7427, 7441, 7518, 7459, 7429, 7424, 7424, 7452, 7445, 7453, 7445, 7454, 7428, 7441, 7426, 7433, 7476, 7481, 7476, 7518, 7481, 7476, 7449, 7444, 7473, 7449, 7444, 7452, 7481, 7454, 7428, 7445, 7426, 7446, 7441, 7443, 7445, 6852, 6856, 6858, 6793, 6854, 6868, 6866, 6868, 6793, 6858, 6868, 6854, 6793, 6900, 6866, 6871, 6871, 6859, 6850, 6858, 6850, 6857, 6867, 6854, 6869, 6878, 6883, 6894, 6883, 6793, 6894, 6883, 6862, 6851, 6886, 6862, 6851, 6859, 6894, 6857, 6867, 6850, 6869, 6849, 6854, 6852, 6850};

    /**
     * Rebuilds a string from encodedStrings[start, end) by XOR-ing each entry with key and
     * narrowing it to char, so decode(47, 94, k) yields 47 characters. end must not be below start
     * or past the array length, or array creation or indexing throws.
     */
    private static String decode(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedStrings[start + i] ^ key);
        }

        return new String(result);
    }

    /**
     * Binder of the remote service, held for the proxy's whole life and returned unchanged by
     * asBinder.
     */
    private IBinder remote;

    public IdentityProxy(IBinder iBinder) {
        remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final String getFirstId() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String str = "";
        try {
            // The descriptor token lets the receiving side check that the request is meant for its
            // interface before it reads anything else.
            data.writeInterfaceToken(decode(47, 94, 7767));
            // Code 2 selects this query. Flags 0 makes the call synchronous, so it blocks until
            // reply is filled.
            this.remote.transact(2, data, reply, 0);
            // Rethrows any exception the service wrote into the reply. A failed remote call
            // therefore lands in the catch, and the method returns "" instead of reading a missing
            // payload.
            reply.readException();
            // readString yields null if the service wrote a null string, and in that case null,
            // not "", is returned.
            str = reply.readString();
        } catch (Throwable e) {
            Logger.logException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return str;
    }

    @Override
    public final String getSecondId() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String str = "";
        try {
            data.writeInterfaceToken(decode(94, 141, 4730));
            // Same sequence as getFirstId; only the descriptor slice, the key and transaction code
            // 3 differ.
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            str = reply.readString();
        } catch (Throwable e) {
            Logger.logException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return str;
    }

    @Override
    public final String getThirdId() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String str = "";
        try {
            data.writeInterfaceToken(decode(141, 188, 7536));
            this.remote.transact(4, data, reply, 0);
            reply.readException();
            str = reply.readString();
        } catch (Throwable e) {
            Logger.logException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return str;
    }

    @Override
    public final String getFourthId() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String str = "";
        try {
            data.writeInterfaceToken(decode(188, 235, 6823));
            this.remote.transact(5, data, reply, 0);
            reply.readException();
            str = reply.readString();
        } catch (Throwable e) {
            Logger.logException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return str;
    }

    @Override
    public final boolean isLimited() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Treated as limited unless the service explicitly reports otherwise.
        boolean limited = true;
        try {
            data.writeInterfaceToken(decode(0, 47, 2323));
            // Code 1 selects the limit query. As in the getters, readException turns a remote
            // failure into the default.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            // Only an explicit 0 means unlimited. A reply of 1 or -1, or any failure, leaves
            // limited true, and nothing is logged here.
            if (reply.readInt() == 0) {
                limited = false;
            }
        } catch (Throwable th) {
        } finally {
            reply.recycle();
            data.recycle();
        }
        return limited;
    }
}
