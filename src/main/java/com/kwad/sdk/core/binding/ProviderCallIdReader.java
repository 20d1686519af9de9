/*
 * Asks a content provider at a masked URI to run one masked call method and reads an identifier
 * from the Bundle it returns. Above API 17 it goes through a ContentProviderClient acquired for
 * the URI and released in a finally block. At API 17 and below it calls through the
 * ContentResolver directly. The identifier is taken only when an integer entry under a masked key
 * equals 0. A null bundle, any other value or an exception leaves the empty string.
 */
package com.kwad.sdk.core.binding;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.kwad.sdk.core.log.KsLogger;

public class ProviderCallIdReader {
    private static short[] STRING_DATA = {3212, 3255, 3232, 3243, 3235, 3206, 3239, 3252, 3243, 3233, 3239, 3211, 3206, 3210,
            3239, 3246, 3250, 3239, 3248, 1683, 1695, 1694, 1668, 1685, 1694, 1668, 1738, 1759, 1759, 1683, 1694, 1758,
            1694, 1669, 1682, 1689, 1681, 1758, 1689, 1684, 1685, 1694, 1668, 1689, 1668, 1673, 1759, 1689, 1684, 1685,
            1694, 1668, 1689, 1668, 1673, 4826, 4824, 4809, 4850, 4860, 4852, 4857, 6798, 6786, 6793, 6792, 8267, 8262,
            6210, 6218, 6236, 6236, 6222, 6216, 6218, 7657, 7659, 7674, 7617, 7631, 7623, 7626, 7598, 7649, 7663, 7655,
            7658, 7604, 7157, 7154, 7167, 7158, 7159, 7134, 7136, 7156, 7081, 2513, 2515, 2498, 2553, 2551, 2559, 2546,
            2454, 2512, 2519, 2527, 2522};
    private Context context;

    // Strings are stored XOR-masked; each slice [start, end) is unmasked with the given key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (STRING_DATA[start + index] ^ key);
        }
        return new String(chars);
    }

    public ProviderCallIdReader(Context context) {
        this.context = context;
    }

    public String queryIdViaCall() {
        String TAG = decode(0, 19, 3266);
        String result = "";
        try {
            Uri uri = Uri.parse(decode(19, 55, 1776));
            String methodName = decode(55, 62, 4797);
            Bundle bundle;
            // Levels above JELLY_BEAN_MR1 (API 17) acquire an explicit client. Levels at or below
            // it use ContentResolver.call.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ContentProviderClient client = this.context.getContentResolver().acquireContentProviderClient(uri);
                try {
                    // Both argument and extras are null, so the method name alone selects what the
                    // provider does.
                    bundle = client.call(methodName, null, null);
                } finally {
                    // ContentProviderClient.close exists from API 24 (N) and replaces release, so
                    // the call is picked by platform level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                bundle = this.context.getContentResolver().call(uri, methodName, null, null);
            }
            if (bundle != null) {
                // The default of -1 means a bundle without that key counts as not successful, so
                // result stays empty.
                int state = bundle.getInt(decode(62, 66, 6893), -1);
                if (state == 0) {
                    // If the key is absent, getString returns null, and that null becomes the
                    // method's return value.
                    result = bundle.getString(decode(66, 68, 8226));
                }
                // The detail text is read for every non-null bundle, not only on success, and is
                // used only in the log line.
                String detail = bundle.getString(decode(68, 75, 6191));
                KsLogger.info(TAG, decode(75, 88, 7566) + result + decode(88, 97, 7059) + detail);
            }
        }
        catch (Exception e) {
            KsLogger.info(TAG, decode(97, 109, 2486));
            KsLogger.handleException(e);
        }
        return result;
    }
}
