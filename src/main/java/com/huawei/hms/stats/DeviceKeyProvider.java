/*
 * Derives the device key from four random key parts, each kept in its own file under the app's
 * files directory, plus a fixed alias from the string table. getDeviceKey checks a creation
 * timestamp in shared preferences. With no timestamp, or one older than 365 days, it generates and
 * writes all four parts and records a new timestamp; otherwise it reads them back through
 * persistentLoadData. Three parts and the alias are XORed together by combineKeyData, and that
 * result, with the fourth part as salt, goes to CryptoProvider.deriveKey. getKeyFileAbsPath builds
 * each part's path, putting the part's name into its directory.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class DeviceKeyProvider {
    /**
     * Read by absolute index ranges in decodeString; the file names, alias, preference names and
     * log messages all depend on those ranges staying fixed.
     */
    private static short[] encodedStrings = {4685, 4684, 4676, 4683, 4676, 4681, 4700, 4689, 4684, 4678, 4694, 4730, 8692, 8693,
            8701, 8690, 8701, 8688, 8677, 8680, 8693, 8703, 8687, 8643, 1048, 1076, 1078, 1067, 1076, 1077, 1086, 1077,
            1071, 1046, 1082, 1077, 1082, 1084, 1086, 1065, 4977, 4990, 4987, 4978, 4919, 4979, 4990, 4965, 4978, 4980,
            4963, 4984, 4965, 4974, 4919, 4990, 4964, 4919, 4986, 4988, 4979, 4990, 4965, 4964, 4566, 4545, 4546, 4566,
            4545, 4567, 4556, 4583, 4555, 4553, 4564, 4555, 4554, 4545, 4554, 4560, 4492, 4493, 4510, 4546, 4557, 4552,
            4545, 4484, 4557, 4567, 4484, 4554, 4555, 4560, 4484, 4546, 4555, 4561, 4554, 4544, 4488, 4549, 4554, 4544,
            4484, 4546, 4557, 4552, 4545, 4484, 4557, 4567, 4484, 4551, 4566, 4545, 4549, 4560, 4545, 4484, 4546, 4549,
            4557, 4552, 4545, 4544, 3244, 3200, 3202, 3231, 3200, 3201, 3210, 3201, 3227, 3234, 3214, 3201, 3214, 3208,
            3210, 3229, 9594, 9579, 9596, 9592, 9581, 9596, 9529, 9591, 9596, 9582, 9529, 9599, 9584, 9589, 9596, 9529,
            9596, 9579, 9579, 9590, 9579, 9528, 1340, 1403, 1406, 1376, 1340, 1392, 1404, 1406, 1379, 1404, 1405, 1398,
            1405, 1383, 1340, 6606, 6594, 6592, 6621, 6594, 6595, 6600, 6595, 6617, 2183, 2213, 2238, 2209, 2230, 2228,
            2222, 2184, 2202, 2190, 6638, 6652, 6652, 6634, 6626, 6637, 6627, 6646, 6601, 6627, 6638, 6652, 6631, 3610,
            3638, 3636, 3625, 3638, 3639, 3644, 3639, 3629, 3604, 3640, 3639, 3640, 3646, 3644, 3627, 3420, 3443, 3432,
            3433, 3438, 3386, 3443, 3444, 3443, 3438, 3386, 3449, 3445, 3447, 3434, 3445, 3444, 3455, 3444, 3438, 3433,
            7580, 7628, 7626, 7630, 7626, 7582, 7626, 7583, 7618, 7626, 7629, 7579, 7579, 7583, 7577, 7625, 7624, 7631,
            7583, 7577, 7580, 7630, 7630, 7618, 7624, 7625, 7629, 7628, 7631, 7631, 7630, 7630, 7583, 7619, 7624, 7619,
            7626, 7631, 7627, 7631, 7618, 7627, 7628, 7619, 7580, 7628, 7619, 7630, 7576, 7624, 7618, 7624, 7576, 7580,
            7627, 7629, 7625, 7618, 7618, 7628, 7625, 7624, 7577, 7580, 7619, 7631, 7579, 7618, 7625, 7576, 7579, 7583,
            7629, 7582, 7624, 7582, 7624, 7625, 7631, 7577, 7627, 7580, 7626, 7625, 7619, 7576, 7626, 7582, 7580, 7627,
            7582, 7577, 7577, 7579, 7631, 7580, 7582, 7579, 7628, 7627, 7619, 7576, 7628, 7580, 7629, 7580, 7630, 7631,
            7619, 7580, 7624, 7580, 7580, 7618, 7582, 7629, 7626, 7582, 7582, 7576, 7629, 7576, 7628, 7626, 7627, 7631,
            7619, 7624, 7580, 7583, 7624, 7619, 7580, 7577, 7579, 7583, 7631, 7618, 7577, 7626, 7624, 7618, 7580, 7625,
            7627, 7619, 7576, 7625, 7576, 7627, 7624, 7630, 7619, 7631, 7583, 7628, 7629, 7579, 7579, 7631, 7625, 7619,
            7626, 7619, 7630, 7624, 7579, 7619, 7619, 7629, 7579, 7618, 7577, 7576, 7631, 7629, 7624, 7577, 7618, 7626,
            7625, 7626, 7576, 7624, 7582, 7580, 7631, 7577, 7624, 7576, 7628, 7624, 7624, 7628, 7626, 7618, 7576, 7583,
            7579, 7626, 7624, 7576, 7626, 7577, 7625, 7583, 7631, 7582, 7630, 7582, 7580, 7580, 7625, 7580, 7629, 7624,
            7577, 7619, 7583, 7625, 7624, 7626, 7630, 7626, 7630, 7619, 7579, 7630, 7631, 7577, 7626, 7629, 7628, 7626,
            7577, 7582, 7625, 7628, 7626, 7630, 7579, 7580, 7618, 7582, 7631, 7629, 7580, 7626, 7583, 7626, 7577, 7628,
            7619, 7625, 7577, 7577, 1876, 1880, 1856, 1870, 1879, 1875, 9657, 9653, 9638, 9650, 9661, 9656, 7283, 7280,
            7287, 7281, 7290, 7286, 3805, 3788, 3790, 3788, 3805, 3788, 4742, 4778, 4776, 4789, 4778, 4779, 4768, 4779,
            4785, 4744, 4772, 4779, 4772, 4770, 4768, 4791, 9051, 9036, 9039, 9051, 9036, 9050, 9025, 8969, 9034, 9030,
            9028, 9049, 9030, 9031, 9036, 9031, 9053, 9050, 4889, 4923, 4896, 4927, 4904, 4906, 4912, 4886, 4868, 4880,
            5757, 5743, 5743, 5753, 5745, 5758, 5744, 5733, 5722, 5744, 5757, 5743, 5748};
    /**
     * Path template of the key file directory; the placeholder is replaced by the key file name.
     */
    private static final String DEK_STORAGE_DIRECTORY = decodeString(164, 179, 1299);
    /**
     * Each name selects both a directory and a file through getKeyFileAbsPath.
     */
    private static final String DEK_STORAGE_FILE_NAME1 = decodeString(522, 528, 3772);
    private static final String DEK_STORAGE_FILE_NAME2 = decodeString(516, 522, 7189);
    private static final String DEK_STORAGE_FILE_NAME3 = decodeString(510, 516, 9684);
    private static final String SALT_STORAGE_FILE_NAME = decodeString(504, 510, 1849);
    /**
     * Lifetime of the stored key parts (365 days).
     */
    private static final long DEK_LIFE_SPAN_MS = 31536000000L;

    private String mDeviceKeyFileDir;

    /**
     * Requires AppContext.getContext() to return a context already; the captured files-directory
     * path is the root of every key file path.
     */
    DeviceKeyProvider() {
        Context context = AppContext.getContext();
        mDeviceKeyFileDir = context.getFilesDir().getPath();
    }

    /**
     * Decodes an XOR-obfuscated string from the table.
     */
    private static String decodeString(int start, int end, int key) {
        // Same XOR decoding as in DeviceIdManager but over this class's own table: end - start
        // characters, each entry XOR key.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Load data in key file, or generate and store new data when the file cannot be created.
     */
    private String persistentLoadData(String keyStorage) {
        // Unlike persistentStoreData, this does not create the directory. For an existing or newly
        // created file, its text is returned as read. Only when creation fails is fresh key
        // material generated, a write attempted and the new value returned.
        File dek = new File(getKeyFileAbsPath(keyStorage), decodeString(0, 12, 4645) + keyStorage);
        if (ensureFileCreted(dek)) {
            return StatsIoUtils.readText(dek);
        } else {
            String data = CryptoProvider.getInstance().generateRandom(CryptoProvider.CipherMode.KEY_MATERIAL);
            StatsIoUtils.writeText(dek, data);

            return data;
        }
    }

    /**
     * Store key File
     */
    private void persistentStoreData(String keyStorage, String data) {
        // Creates the part's directory when missing and logs only if mkdirs succeeds. If the
        // directory still does not exist, createNewFile throws, ensureFileCreted warns, and the
        // write is skipped.
        File keyDic = new File(getKeyFileAbsPath(keyStorage));
        File dek = new File(getKeyFileAbsPath(keyStorage), decodeString(12, 24, 8604) + keyStorage);
        final String tag = decodeString(24, 40, 1115);
        if (!keyDic.exists() && keyDic.mkdirs()) {
            SdkLogger.info(tag, decodeString(40, 64, 4887));
        }

        if (ensureFileCreted(dek)) {
            StatsIoUtils.writeText(dek, data);
        } else {
            SdkLogger.warn(tag, decodeString(64, 126, 4516));
        }
    }

    /**
     * True for an existing file or one created now; createNewFile returns false if the file
     * appeared in between, and an IOException is logged and mapped to false.
     */
    private boolean ensureFileCreted(File file) {
        if (file.exists()) {
            return true;
        } else {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                SdkLogger.warn(decodeString(126, 142, 3311), decodeString(142, 164, 9497));
                return false;
            }
        }
    }

    /**
     * Decodes each input to bytes and XORs them position by position, cut to the shortest array:
     * three 32-byte parts and a 16-byte alias give 16 chars. Bytes are sign-extended before the
     * XOR, so a result of -128 becomes char 0xFF80, not 0x0080.
     */
    private char[] combineKeyData(String pek, String sek, String tek, String alias) {
        final byte[] rawPek = CryptoProvider.getInstance().decodeBytes(pek);
        final byte[] rawSek = CryptoProvider.getInstance().decodeBytes(sek);
        final byte[] rawTek = CryptoProvider.getInstance().decodeBytes(tek);
        final byte[] rawAlias = CryptoProvider.getInstance().decodeBytes(alias);
        // Starts from the first part's length and lowers it to each shorter array in turn.
        int mekLen = rawPek.length;

        if (mekLen > rawSek.length) {
            mekLen = rawSek.length;
        }
        if (mekLen > rawTek.length) {
            mekLen = rawTek.length;
        }
        if (mekLen > rawAlias.length) {
            mekLen = rawAlias.length;
        }

        char[] out = new char[mekLen];
        for (int i = 0; i < out.length; i++) {
            out[i] = (char) (rawPek[i] ^ rawSek[i] ^ rawTek[i] ^ rawAlias[i]);
        }
        return out;
    }

    /**
     * Get the absolutely path of the key file
     */
    private String getKeyFileAbsPath(String keyStorageFileName) {
        // String.replace substitutes every placeholder occurrence with the name before the result
        // is appended to the files directory.
        return mDeviceKeyFileDir + DEK_STORAGE_DIRECTORY.replace(decodeString(179, 188, 6573), keyStorageFileName);
    }

    /**
     * A missing timestamp reads as -1 and counts as expired, which forces generation on first use.
     * Otherwise the age check is inclusive: a key created at 1,000 ms and checked at
     * 31,536,001,000 ms is exactly 365 days old and still valid, and one millisecond later it is
     * expired. A clock set back gives a negative age, which also counts as valid.
     */
    private boolean isKeyExpired() {
        long previousKeyCreatedTime = StatsPrefs.getLong(AppContext.getContext(), decodeString(188, 198, 2263), decodeString(198, 211, 6543), -1L);
        if (-1L == previousKeyCreatedTime) {
            SdkLogger.info(decodeString(211, 227, 3673), decodeString(227, 248, 3354));
            return true;
        } else if (System.currentTimeMillis() - previousKeyCreatedTime <= DeviceKeyProvider.DEK_LIFE_SPAN_MS) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Constant, so it adds the same bytes to every derived key; only the stored parts vary.
     */
    private String getKeyAlias() {
        final String alias = decodeString(248, 504, 7674);
        return alias;
    }

    /**
     * Builds the device key from the stored key parts and the fixed alias, regenerating the stored parts
     * when they have expired.
     */
    public String getDeviceKey() {
        String pek;
        String sek;
        String tek;
        String salt;
        String alias = getKeyAlias();

        // Regenerate the stored key parts when expired, otherwise load them
        if (isKeyExpired()) {
            SdkLogger.info(decodeString(528, 544, 4805), decodeString(544, 562, 9001));
            // Each part is written right after it is generated; a failed write only logs a
            // warning, and the in-memory value is still used for this call.
            pek = CryptoProvider.getInstance().generateRandom(CryptoProvider.CipherMode.KEY_MATERIAL);
            persistentStoreData(DEK_STORAGE_FILE_NAME1, pek);
            sek = CryptoProvider.getInstance().generateRandom(CryptoProvider.CipherMode.KEY_MATERIAL);
            persistentStoreData(DEK_STORAGE_FILE_NAME2, sek);
            tek = CryptoProvider.getInstance().generateRandom(CryptoProvider.CipherMode.KEY_MATERIAL);
            persistentStoreData(DEK_STORAGE_FILE_NAME3, tek);
            salt = CryptoProvider.getInstance().generateRandom(CryptoProvider.CipherMode.KEY_MATERIAL);
            persistentStoreData(SALT_STORAGE_FILE_NAME, salt);

            // The timestamp is recorded whether or not the file writes succeeded, so calls within
            // the next 365 days load the parts from files instead of regenerating them.
            long time = System.currentTimeMillis();
            Context context = AppContext.getContext();
            StatsPrefs.putLong(context, decodeString(562, 572, 4937), decodeString(572, 585, 5660), time);
        } else {
            // Each load may itself generate a replacement part when its file cannot be created.
            pek = persistentLoadData(DEK_STORAGE_FILE_NAME1);
            sek = persistentLoadData(DEK_STORAGE_FILE_NAME2);
            tek = persistentLoadData(DEK_STORAGE_FILE_NAME3);
            salt = persistentLoadData(SALT_STORAGE_FILE_NAME);
        }

        // Generate Device Key
        char[] deviceAesKeyData = combineKeyData(pek, sek, tek, alias);
        // The fourth part serves only as salt and takes no part in the XOR.
        byte[] saltBytes = CryptoProvider.getInstance().decodeBytes(salt);

        // This string is what DeviceIdManager.resolveKey caches and uses to encrypt and decrypt
        // the device ID.
        return CryptoProvider.getInstance().deriveKey(deviceAesKeyData, saltBytes);
    }
}
