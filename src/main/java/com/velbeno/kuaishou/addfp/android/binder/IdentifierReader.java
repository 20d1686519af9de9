package com.velbeno.kuaishou.addfp.android.binder;

import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;

public final class IdentifierReader {
    private final String interfaceToken;
    private DeviceIdManager manager;

    private static short[] encodedStrings = {4531, 4522, 4530, 4533, 4532, 4543, 4521, 4527, 4536, 4531, 4532, 4540, 4533, 2249, 2255, 2268, 2259, 2254, 2268, 2270, 2249, 2260, 2258, 2259, 2242, 2298, 2296, 2281, 2265, 2296, 2283, 2292, 2302, 2296, 2260, 2297, 7116, 7125, 7117, 7114, 7115, 7104, 7126, 7120, 7111, 7116, 7115, 7107, 7114, 9232, 9238, 9221, 9226, 9239, 9221, 9223, 9232, 9229, 9227, 9226, 9243, 9251, 9249, 9264, 9229, 9255, 9255, 9239, 9249, 9270, 9261, 9253, 9256, 9226, 9265, 9257, 9254, 9249, 9270, 5295, 5302, 5294, 5289, 5288, 5283, 5301, 5299, 5284, 5295, 5288, 5280, 5289};

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    public IdentifierReader(DeviceIdManager parent) {
        manager = parent;
        interfaceToken = decode(0, 13, 4570);
    }

    /**
     * Returns "" rather than null on API 29 and above, when the service descriptor can't be read,
     * or when the service replies with a SecurityException. Otherwise it returns the reply string,
     * which may itself be null.
     */
    private String queryId(String fname, String sname) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        // The descriptor reported by the service is used as the interface token, so the remote
        // enforceInterface check sees the name the service itself claims.
        String token = DeviceIdManager.readServiceStringOf(manager, sname);
        if (TextUtils.isEmpty(token)) {
            return "";
        }

        String oaid = "";
        data.writeInterfaceToken(token);
        // From API 23 the calling package name follows the token, so the request layout depends on
        // the platform version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            data.writeString(DeviceIdManager.appContext.getPackageName());
        }
        if (manager.transactRemote(sname, fname, data, reply) != null) {
            try {
                // This rethrows an exception the service wrote into the reply. Only
                // SecurityException is handled here; any other exception reaches the caller.
                reply.readException();
            } catch (SecurityException ignore) {
                return "";
            }
            oaid = reply.readString();
        }

        reply.recycle();
        data.recycle();
        return oaid;
    }

    public final String getDeviceId() {
        // In each decoded pair, the first value names the field holding the transaction code and
        // the second names the service.
        return queryId(decode(13, 36, 2205), decode(36, 49, 7077));
    }

    public final String getSimSerialNumber() {
        return queryId(decode(49, 79, 9284), decode(79, 92, 5318));
    }
}
