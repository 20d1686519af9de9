/*
 * Initializes MdidSdkHelper and relays the identifiers it supplies. reportInitResult calls InitSdk
 * with a listener and logs a message for known return codes. When the listener fires it passes
 * OAID and VAID to the registered IdentifierCallback. setCallback must be called before
 * reportInitResult, because a callback still null when the listener fires means the ids are
 * dropped.
 */
package cn.zalretro.adsuyi.oaid;

import android.content.Context;
import android.text.TextUtils;

import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

class IdentifierFetcher {

    private Context context;
    private IdentifierCallback callback;

    IdentifierFetcher(Context context) {
        // Keeps only the application context; a null argument throws here.
        this.context = context.getApplicationContext();
    }

    void setCallback(IdentifierCallback callback) {
        this.callback = callback;
    }

    void reportInitResult() {
        try {
            int resultCode = initMdidSdk(this.context);
            String message = "";
            // Five known codes map to messages. Any other code, including the 0 returned after
            // InitSdk throws, leaves message empty and nothing is logged.
            if (resultCode == 1008612) {
                message = decodeString(0, 6, 1717);
            } else if (resultCode == 1008613) {
                message = decodeString(6, 14, 6875);
            } else if (resultCode == 1008611) {
                message = decodeString(14, 22, 8730);
            } else if (resultCode == 1008614) {
                message = decodeString(22, 55, 1557);
            } else if (resultCode == 1008615) {
                message = decodeString(55, 61, 7383);
            }
            if (!TextUtils.isEmpty(message)) {
                ADSuyiLogUtil.d(decodeString(61, 74, 8021) + message);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private int initMdidSdk(Context context) {
        try {
            return MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean resultOk, IdSupplier supplier) {
                    // resultOk is ignored; delivery depends only on having a supplier and a
                    // callback.
                    if (supplier == null || callback == null) {
                        return;
                    }
                    try {
                        // Throwables from the supplier or the callback are swallowed so they do
                        // not propagate into the helper's caller.
                        callback.onIdsAvailable(supplier.getOAID(), supplier.getVAID());
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (Throwable e) {
        }
        // Reached only when InitSdk throws.
        return 0;
    }

    /**
     * OaidManager's implementation ignores empty values for either argument.
     */
    public interface IdentifierCallback {
        void onIdsAvailable(String oaid, String vaid);
    }

    private static short[] encodedTable = {18616, 25498, 26036, 28721, -29429, 24498, 18555, -27226, -29802, 26037, 32604, 21549, 19233, -28734, 27671,
            18229, 16667, 21662, -22108, 31517, 29080, 30556, -31326, 21955, 26032, 22006, 24634, 22807, 28016, 28817, -1767, 30918, 24969, 18703, 20797,
            20683, -30186, 18488, -30271, 20683, -1767, 20683, -30186, 25714, -29095, 28817, 20683, -30186, 22010, -31000, 20797, 23536, 18761, 30890, 31774,
            20250, 16595, -28460, 27135, 19757, -30258, 7962, 7988, 7996, 7985, 19289, 29744, -25374, 19587, 18020, -28048, 8053, 8047, 8053};

    private static String decodeString(int offset, int end, int phase) {
        char[] result = new char[end - offset];
        for (int i2 = 0; i2 < end - offset; i2++) {
            result[i2] = (char) ((short) phase ^ encodedTable[offset + i2]);
        }
        return new String(result);
    }
}
