/*
 * Keeps one shared key in memory and in a preferences entry, where it is stored encrypted with the
 * value from DeviceIdManager.getId(). getKey loads the stored key the first time it finds the
 * in-memory copy empty. setKey replaces the key and writes it back at once. Both methods hold the
 * same lock, so a load and a store never overlap.
 */
package com.huawei.hms.stats;

import android.text.TextUtils;

public class ReportKeyCache {
    /**
     * Character table read by decode; each name is taken as a slice of entries XORed with a
     * per-call offset.
     */
    private static short[] encodedStrings = new short[]{(short) 8942, (short) 8933, (short) 8934, (short) 8939, (short) 8936, (short) 8933, (short) 8918, (short) 8959, (short) 8891, (short) 4582, (short) 4586, (short) 4584, (short) 4584, (short) 4586, (short) 4587, (short) 4570, (short) 4597, (short) 4599, (short) 4586, (short) 4597, (short) 1093, (short) 1102, (short) 1101, (short) 1088, (short) 1091, (short) 1102, (short) 1149, (short) 1108, (short) 1040, (short) 2888, (short) 2884, (short) 2886, (short) 2886, (short) 2884, (short) 2885, (short) 2932, (short) 2907, (short) 2905, (short) 2884, (short) 2907};
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static ReportKeyCache INSTANCE = new ReportKeyCache();
    private String key;
    /**
     * Guards key, and every load and save of it, for getKey and setKey.
     */
    private final Object lock = new Object();

    public static ReportKeyCache getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the stored cipher text, falling back to "" when the entry is absent. It then decrypts
     * that text with the DeviceIdManager value as the first argument, using the DEFAULT cipher.
     */
    private String loadKey() {
        String value = DeviceIdManager.getInstance().getId();
        String keyString = StatsPrefs.getString(AppContext.getContext(), decode(0, 9, 8841), decode(9, 20, 4485), "");
        return CryptoProvider.getInstance().getCipher(CryptoProvider.CipherMode.DEFAULT).decrypt(value, keyString);
    }

    private void saveKey() {
        String value = DeviceIdManager.getInstance().getId();
        // Mirrors loadKey: encrypts the current key with the same DeviceIdManager value and
        // DEFAULT cipher before storing it.
        String keyString = CryptoProvider.getInstance().getCipher(CryptoProvider.CipherMode.DEFAULT).encryptText(value, this.key);
        StatsPrefs.putString(AppContext.getContext(), decode(20, 29, 1058), decode(29, 40, 2859), keyString);
    }

    public void setKey(String key) {
        synchronized (this.lock) {
            this.key = key;
            // Called while still holding the lock, so a concurrent getKey cannot read the
            // preference between the assignment and the write.
            saveKey();
        }
    }

    public String getKey() {
        synchronized (this.lock) {
            // A null or empty key triggers a load, so an empty load result is retried on every
            // later call.
            if (TextUtils.isEmpty(this.key)) {
                this.key = loadKey();
            }
            return this.key;
        }
    }

    // Decodes a string from the XOR-encoded table.
    private static String decode(int i, int end, int offset) {
        // The result has end - i characters: entries i through end - 1, each XORed with offset and
        // narrowed to a char.
        char[] chars = new char[(end - i)];
        for (int j = 0; j < end - i; j++) {
            chars[j] = (char) (encodedStrings[i + j] ^ offset);
        }
        return new String(chars);
    }
}
