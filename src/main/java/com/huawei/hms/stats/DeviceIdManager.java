/*
 * Keeps one process-wide device ID: it generates a random value on first use, stores it encrypted
 * in shared preferences with a save timestamp, and decrypts it on later loads. getId serves the
 * in-memory copy and otherwise calls loadStoredId. That method generates and stores a fresh ID
 * when nothing is stored or when decryption yields an empty value. refreshId replaces the ID
 * outright. Every encrypt and decrypt uses resolveKey, which asks DeviceKeyProvider for the device
 * key once and reuses it.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;
import android.text.TextUtils;

/**
 * 设备标志ID管理器；
 */
public class DeviceIdManager {
    private static DeviceIdManager instance;
    /**
     * Character table for decodeString, addressed by absolute index ranges, so inserting or
     * removing entries shifts the slice read by every later call.
     */
    private static short[] encodedStrings = {3562, 3543, 3543, 3532, 3571, 3549, 3521, 3573, 3545, 3542, 3545, 3551, 3549, 3530,
            6487, 6464, 6467, 6487, 6464, 6486, 6477, 6405, 6486, 6485, 6405, 6468, 6464, 6486, 6405, 6478, 6464, 6492,
            8731, 8716, 8719, 8731, 8716, 8730, 8705, 8741, 8710, 8714, 8712, 8709, 8738, 8716, 8720, 8769, 8768, 8787,
            8777, 8716, 8711, 8714, 8731, 8720, 8729, 8733, 8716, 8717, 8777, 8706, 8716, 8720, 8777, 8704, 8730, 8777,
            8716, 8708, 8729, 8733, 8720, 2760, 2794, 2801, 2798, 2809, 2811, 2785, 2759, 2773, 2753, 3610, 3640, 3619,
            3644, 3627, 3625, 3635, 3598, 3627, 3646, 3627, 9692, 9686, 9691, 9673, 9682, 9713, 9695, 9667, 9710, 9683,
            9687, 9695, 5529, 5563, 5536, 5567, 5544, 5546, 5552, 5526, 5508, 5520, 8081, 8115, 8104, 8119, 8096, 8098,
            8120, 8069, 8096, 8117, 8096};

    /**
     * Filled lazily by getId and replaced by refreshId only after a successful store.
     */
    private String cachedId;
    /**
     * Device key fetched once by resolveKey; an empty value means it is not resolved yet.
     */
    private String cachedKey;

    /**
     * Decodes an XOR-obfuscated string from the table.
     */
    private static String decodeString(int start, int end, int key) {
        // Produces end - start characters, each a table entry XOR key; the range 0 to 14 gives a
        // 14-character string.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * The unlocked null check skips locking once the instance exists; createInstance checks again
     * under its lock, so two first callers still end up sharing one instance.
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Returns false without touching preferences when encryption yields null or empty, so a failed
     * encryption leaves the previously stored value in place.
     */
    private boolean storeId(String id) {
        final String tag = decodeString(0, 14, 3512);
        SdkLogger.info(tag, decodeString(14, 32, 6437));

        final String encryptedId = CryptoProvider.getInstance().getCipher(CryptoProvider.CipherMode.DEVICE_ID).encryptText(resolveKey(), id);
        if (TextUtils.isEmpty(encryptedId)) {
            SdkLogger.info(tag, decodeString(32, 73, 8809));
            return false;
        }

        Context context = AppContext.getContext();
        final String name = decodeString(73, 83, 2712);
        final String key = decodeString(83, 94, 3658);
        StatsPrefs.putString(context, name, key, encryptedId);
        Context context2 = AppContext.getContext();
        final String key2 = decodeString(94, 106, 9658);
        // The save time goes under the same preferences name as the encrypted ID.
        StatsPrefs.putLong(context2, name, key2, System.currentTimeMillis());

        return true;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
    }

    /**
     * The result of storeId is ignored here, so a freshly generated ID is returned even if saving
     * it failed.
     */
    private String loadStoredId() {
        final String name = decodeString(106, 116, 5577);
        final String key = decodeString(116, 127, 8129);

        String loadedStoredId = StatsPrefs.getString(AppContext.getContext(), name, key, "");
        CryptoProvider cryptoProvider = CryptoProvider.getInstance();
        if (TextUtils.isEmpty(loadedStoredId)) {
            loadedStoredId = cryptoProvider.generateRandom(CryptoProvider.CipherMode.DEVICE_ID);
            storeId(loadedStoredId);
        } else {
            // When decryption yields null or empty, the stored value is dropped and a new ID is
            // generated and stored in its place.
            loadedStoredId = cryptoProvider.getCipher(CryptoProvider.CipherMode.DEVICE_ID).decrypt(resolveKey(), loadedStoredId);
            if (TextUtils.isEmpty(loadedStoredId)) {
                loadedStoredId = cryptoProvider.generateRandom(CryptoProvider.CipherMode.DEVICE_ID);
                storeId(loadedStoredId);
            }
        }

        return loadedStoredId;
    }

    /**
     * Cached after the first non-empty result, so DeviceKeyProvider and its file and preference
     * reads run once per instance unless it returns empty.
     */
    private String resolveKey() {
        if (TextUtils.isEmpty(cachedKey)) {
            cachedKey = new DeviceKeyProvider().getDeviceKey();
        }
        return cachedKey;
    }

    /**
     * The cache changes only when storeId succeeds, keeping memory and preferences in step; on
     * failure getId keeps returning the old ID.
     */
    public void refreshId() {
        String refreshedId = CryptoProvider.getInstance().generateRandom(CryptoProvider.CipherMode.DEVICE_ID);
        if (storeId(refreshedId)) {
            cachedId = refreshedId;
        }
    }

    /**
     * Loads on the first call and again whenever the cache is empty.
     */
    public String getId() {
        if (TextUtils.isEmpty(cachedId)) {
            cachedId = loadStoredId();
        }
        return cachedId;
    }
}
