/*
 * Reads values from a content provider through ContentResolver.call on a fixed URI. getInstance
 * keeps one reader tied to the first context it receives. isSupported calls a support method and
 * reads its flag only when the returned bundle's code entry is 0. getIdentifier calls
 * queryProvider with another method name and returns its string entry under the same rule, or an
 * empty string otherwise.
 */
package com.velbeno.kuaishou.addfp.provider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.velbeno.kuaishou.addfp.android.binder.Logger;

public class ProviderReader {
    private static volatile ProviderReader instance;
    private Context cxt;

    private static String decode(int start, int end, int key) {
        char[] buff = new char[end - start];
        for (int i = 0; i < (end - start); i++) {
            buff[i] = (char) (cs[start + i] ^ key);
        }
        return new String(buff);
    }

    private static short[] cs = new short[]{2390, 2394, 2395, 2369, 2384, 2395, 2369, 2319, 2330, 2330, 2390, 2395, 2331, 2395, 2368, 2391, 2396, 2388, 2331, 2396, 2385, 2384, 2395, 2369, 2396, 2369, 2380, 2330, 2396, 2385, 2384, 2395, 2369, 2396, 2369, 2380, 9296, 9308, 9303, 9302, 9859, 9870, 3988, 3982, 4014, 3976, 3981, 3981, 3986, 3983, 3977, 1217, 1229, 1222, 1223, 5131, 5137, 5137, 5143, 5138, 5138, 5133, 5136, 5142, 6354, 6352, 6337, 6394, 6388, 6396, 6385};

    /**
     * Static, so the URI is parsed once when the class loads and is shared by the instance.
     */
    private static Uri uri = Uri.parse(decode(0, 36, 2357));

    private ProviderReader(Context cxt) {
        this.cxt = cxt;
    }

    public static ProviderReader getInstance(Context cxt) {
        if (instance == null) {
            synchronized (ProviderReader.class) {
                if (instance == null) {
                    instance = new ProviderReader(cxt);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the string stored under a fixed key when the bundle's code entry equals 0; a missing
     * code reads as -1 and, like a null bundle or any thrown error, gives an empty string. With
     * code 0 the result can still be null if the key is absent.
     */
    private String queryProvider(String salt, String method) {
        try {
            Bundle bundle = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // An unstable client lets the caller survive the provider process dying during
                // call; it is freed in finally, with close from API 24 and release before that.
                ContentProviderClient clnt = cxt.getContentResolver().acquireUnstableContentProviderClient(uri);
                try {
                    bundle = clnt.call(method, null, null);
                } finally {
                    if (clnt != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            clnt.close();
                        } else {
                            clnt.release();
                        }
                    }
                }
            } else {
                // Before API 17 there is no unstable client, so the resolver calls the provider
                // directly.
                bundle = cxt.getContentResolver().call(uri, method, null, null);
            }
            if (bundle != null) {
                int retCode = bundle.getInt(decode(36, 40, 9267), -1);
                if (retCode == 0) {
                    String signature = bundle.getString(decode(40, 42, 9962));

                    return signature;
                }
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return "";
    }

    public final boolean isSupported() {
        boolean isAvailable = false;
        // Despite its name, this value is the provider method name passed to call.
        String salt = decode(42, 51, 4093);
        try {
            Bundle bundle = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ContentProviderClient clnt = cxt.getContentResolver().acquireUnstableContentProviderClient(uri);
                try {
                    bundle = clnt.call(salt, null, null);
                } finally {
                    if (clnt != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            clnt.close();
                        } else {
                            clnt.release();
                        }
                    }
                }
            } else {
                bundle = cxt.getContentResolver().call(uri, salt, null, null);
            }
            // Only code 0 leads to reading the flag; any other code, a missing one (default -1) or
            // a thrown error leaves isAvailable false.
            int retCode = bundle.getInt(decode(51, 55, 1186), -1);
            if (retCode == 0) {
                // A missing flag defaults to true, so code 0 alone counts as support.
                isAvailable = bundle.getBoolean(decode(55, 64, 5218), true);
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return isAvailable;
    }

    public final String getIdentifier() {
        // Passes null as salt; the result follows queryProvider's rules, so failure gives an empty
        // string.
        return queryProvider(null, decode(64, 71, 6325));
    }
}
