/*
 * Produces a stable per-install identifier string. getDeviceId first returns the in-memory value,
 * then tries a named preferences file through PrefsStore. Failing both, it derives a new id with
 * fetchDeviceId and writes it back, so later process starts reuse it. A derived id is the MD5 of
 * the first non-empty value among IMEI, OAID, Wi-Fi MAC and Android ID, or a 32-character random
 * id when none is available. The file name, key and comparison constant are rebuilt at call time
 * from a table by XOR.
 */
package cn.zalretro.adsuyi.a.device;

import android.content.Context;
import android.text.TextUtils;

import cn.zalretro.adsuyi.device.Md5Util;
import cn.zalretro.adsuyi.device.RandomIdUtil;

public class DeviceIdProvider {

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance never hands
     * out a partly constructed object.
     */
    private static volatile DeviceIdProvider instance;
    /**
     * Read and written only inside the synchronized getDeviceId; once non-empty it is returned for
     * the rest of the process.
     */
    private String cachedId;

    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider();
                }
            }
        }
        return instance;
    }

    /**
     * 获取设备 ID：先读内存缓存，再读本地存储，都没有时重新生成并保存
     */
    public synchronized String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }

        // 先从存储加载
        String stored = PrefsStore.getInstance().getStringInFile(decodeString(17, 24, 4244), decodeString(24, 41, 9387));
        if (!TextUtils.isEmpty(stored)) {
            cachedId = stored;
            return cachedId;
        }

        // Reached only when neither memory nor storage has a value; saving the result matters most
        // for the random fallback, which would otherwise differ on every launch.
        cachedId = fetchDeviceId(context);
        PrefsStore.getInstance().saveStringInFile(decodeString(17, 24, 4244), decodeString(24, 41, 9387), cachedId);
        return cachedId;
    }

    // 依次尝试各个设备标识，取到后做 MD5，全部为空时生成随机 ID
    private String fetchDeviceId(Context context) {
        // With a null context no identifier is queried, so rawId stays null and the random id is
        // used.
        String rawId = null;
        if (context != null) {
            rawId = DeviceInfo.getInstance().getImei(context);
            if (TextUtils.isEmpty(rawId)) {
                rawId = DeviceInfo.getInstance().getOaid();
                if (TextUtils.isEmpty(rawId)) {
                    rawId = DeviceInfo.getInstance().getWifiMac(context);
                    // A MAC equal to this 17-char constant is treated like an empty one, and the Android
                    // ID is tried instead.
                    if (TextUtils.isEmpty(rawId) || decodeString(0, 17, 5982).equals(rawId)) {
                        rawId = DeviceInfo.getInstance().getAndroidId(context);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(rawId)) {
            // Only non-empty raw values are hashed; if the hash comes back empty, the check below
            // still falls through to the random id.
            rawId = Md5Util.md5Hex(rawId);
        }
        if (TextUtils.isEmpty(rawId)) {
            rawId = RandomIdUtil.randomId(32);
        }
        return rawId;
    }

    private static short[] encodedTable = {5998, 5996, 5988, 5998, 5998, 5988, 5998, 5998, 5988, 5998, 5998, 5988, 5998, 5998, 5988, 5998,
            5998, 4345, 4341, 4343, 4348, 4349, 4346, 4337, 9450, 9455, 9464, 9470, 9458, 9442, 9460, 9446, 9450, 9448, 9443,
            9442, 9445, 9454, 9460, 9442, 9455};

    /**
     * Builds end - offset chars, each one the table entry at offset + i XORed with the low 16 bits
     * of phase; offset and end must lie within the table.
     */
    private static String decodeString(int offset, int end, int phase) {
        char[] result = new char[end - offset];
        for (int i2 = 0; i2 < end - offset; i2++) {
            result[i2] = (char) ((short) phase ^ encodedTable[offset + i2]);
        }
        return new String(result);
    }
}
