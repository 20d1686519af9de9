/*
 * Keeps OAID and VAID for the process. init throws ADSuyiInitException with code -10005 if a
 * required class is missing, and does nothing more when autoUpdate is false or the API level is
 * below 26. Otherwise it runs an IdentifierFetcher on the RequestDispatcher executor, and the
 * callback stores each non-empty id in its field and in a preferences file. getOaid and getVaid
 * load from those files the first time their field is null, turning a missing value into an empty
 * string. The callback and both getters share the fields under the instance monitor.
 */
package cn.zalretro.adsuyi.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.zalretro.adsuyi.a.device.PrefsStore;
import cn.zalretro.adsuyi.core.request.RequestDispatcher;
import cn.zalretro.adsuyi.device.ReflectUtil;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.exception.ADSuyiInitException;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

public class OaidManager {

    /**
     * null means not loaded yet; "" means loaded but absent, and it stays that way until the fetch
     * callback assigns a value.
     */
    private String oaid;
    private String vaid;
    private static volatile OaidManager instance;

    private OaidManager() {
    }

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, boolean autoUpdate) {
        // Checked before the flags, so a missing class throws even when autoUpdate is false.
        if (!ReflectUtil.classExists(decodeString(19, 54, 1775))) {
            throw new ADSuyiInitException(new ADSuyiError(-10005,
                    decodeString(120, 144, 7377)));
        }
        if (!autoUpdate) {
            ADSuyiLogUtil.d(decodeString(54, 92, 5292));
            return;
        }
        if (Build.VERSION.SDK_INT < 26) {
            ADSuyiLogUtil.d(decodeString(92, 120, 7037));
            return;
        }
        // Runs asynchronously; init returns before ids arrive, so earlier getOaid calls return the
        // stored value or "".
        RequestDispatcher.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                IdentifierFetcher fetcher = new IdentifierFetcher(context);
                fetcher.setCallback(new IdentifierFetcher.IdentifierCallback() {
                    @Override
                    public void onIdsAvailable(String oaidValue, String vaidValue) {
                        if (!TextUtils.isEmpty(oaidValue)) {
                            // Locks OaidManager.this, the same monitor as the synchronized
                            // getters, so this write cannot interleave with their lazy load.
                            synchronized (OaidManager.this) { oaid = oaidValue; }
                            // File and key names come from the callback's own table. The getters
                            // decode theirs from other tables, and each pair must yield the same
                            // names or saved values will not be found on the next start.
                            PrefsStore.getInstance().saveStringInFile(decodeString(0, 4, 7001), decodeString(4, 19, 2836), oaidValue);
                        }
                        if (!TextUtils.isEmpty(vaidValue)) {
                            synchronized (OaidManager.this) { vaid = vaidValue; }
                            PrefsStore.getInstance().saveStringInFile(decodeString(19, 23, 7672), decodeString(23, 38, 1060), vaidValue);
                        }
                    }

                    private int[] encodedTable = {6966, 6968, 6960, 6973, 2887, 2884, 2891, 2887, 2881, 2893, 2909, 2891, 2901, 2896, 2891, 2907, 2901, 2909,
                            2896, 7566, 7577, 7569, 7580, 1143, 1140, 1147, 1143, 1137, 1149, 1133, 1147, 1125, 1120, 1147, 1138, 1125, 1133, 1120};
                    // XOR with an int phase over an int table, otherwise the same as the
                    // class-level decoder.
                    private String decodeString(int offset, int end, int phase) {
                        char[] result = new char[end - offset];
                        for (int i2 = 0; i2 < end - offset; i2++) {
                            result[i2] = (char) ((int) phase ^ encodedTable[offset + i2]);
                        }
                        return new String(result);
                    }
                });
                // Called after setCallback, so the listener already has a callback when it fires.
                fetcher.reportInitResult();
            }
        });
    }

    /**
     * With enable false the method returns "" without reading or loading the field.
     */
    public synchronized String getOaid(boolean enable) {
        if (!enable) {
            return "";
        }
        // Storage is read only while the field is null; after that the field alone is returned.
        if (oaid == null) {
            oaid = PrefsStore.getInstance().getStringInFile(decodeString(0, 4, 6195), decodeString(4, 19, 7704));
            if (oaid == null) {
                oaid = "";
            }
        }
        return oaid;
    }

    /**
     * Unlike getOaid, there is no enable switch; it always loads or returns the cached value.
     */
    public synchronized String getVaid() {
        if (vaid == null) {
            vaid = PrefsStore.getInstance().getStringInFile(decodeString(144, 148, 3501), decodeString(148, 163, 9745));
            if (vaid == null) {
                vaid = "";
            }
        }
        return vaid;
    }

    private static short[] encodedTable = {6236, 6226, 6234, 6231, 7755, 7752, 7751, 7755, 7757, 7745, 7761, 7751, 7769, 7772, 7751, 7767, 7769, 7761,
            7772, 1676, 1664, 1666, 1729, 1677, 1690, 1665, 1729, 1666, 1670, 1670, 1691, 1666, 1675, 1670, 1675, 1729, 1676, 1664, 1693, 1674, 1729, 1698,
            1675, 1670, 1675, 1724, 1675, 1668, 1703, 1674, 1667, 1695, 1674, 1693, 5347, 5325, 5317, 5320, 16544, 32713, -26853, 18298, 19869, -26231,
            5260, 5270, 5260, 23201, 17901, -24812, 5375, 5352, 5351, 23507, 24964, 5315, 5325, 5317, 5320, 23373, 29891, -5216, 23201, -25737, -25376,
            5315, 5325, 5317, 5320, 18097, 19815, 18362, 6962, 6940, 6932, 6937, 20337, 28696, -26422, 18603, 16972, -27048, 7005, 6983, 7005, 6981,
            6995, 6989, 21912, 21878, 26502, 26018, -26422, 18603, 21872, 22011, 6930, 6940, 6932, 6937, 7326, 7312, 7320, 7317, 17172, -31574, -30185,
            32449, 7421, 7409, 17747, 16675, 25118, -30185, 32449, -26842, 29713, 31540, 28966, 28951, 31486, 18679, 30642, 25791, 3547, 3532, 3524,
            3529, 9794, 9793, 9806, 9794, 9796, 9800, 9816, 9806, 9808, 9813, 9806, 9799, 9808, 9816, 9813};

    /**
     * Same XOR scheme as the other classes, but with this class's own table.
     */
    private static String decodeString(int offset, int end, int phase) {
        char[] result = new char[end - offset];
        for (int i2 = 0; i2 < end - offset; i2++) {
            result[i2] = (char) ((short) phase ^ encodedTable[offset + i2]);
        }
        return new String(result);
    }
}
