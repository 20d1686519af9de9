/*
 * Supplies a keystore InputStream read from a content provider and keeps a local file copy of it.
 * getCertificateStream is the entry point: it resolves a Context, which ContextHolder remembers
 * across calls, then requires one of two packages to be installed and a package version that
 * isVersionAtLeast accepts. It then opens the provider stream. When the local copy is missing, the
 * stored timestamp is zero, or the copy is over seven days old, writeCacheFile drains the provider
 * stream into a file under getCacheDir and openCacheFile reopens that file; otherwise the provider
 * stream is returned as is. The class's text values are rebuilt at runtime by decode from the
 * encodedStrings table.
 */
package com.huawei.b.a.a.b.logging;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.agconnect.io.StreamUtils;
import com.huawei.b.a.a.a.util.SdkLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

/**
 * Caches the certificate keystore read from a content provider
 *
 */
public class CertificateCache {

    /**
     * Character codes for the text values, read by decode as slices of [start, end) each XOR-ed
     * with a per-slice key, so the index ranges at the call sites must stay in step with this
     * table.
     */
    private static short[] encodedStrings = new short[]{6483, 6495, 6494, 6468, 6485, 6494, 6468, 6410, 6431, 6431, 6483, 6495, 6493,
        6430, 6488, 6469, 6481, 6471, 6485, 6489, 6430, 6488, 6471, 6489, 6484, 3218, 3246, 3235, 3302, 3234, 3247, 3252, 3235, 3237,
        3250, 3241, 3252, 3263, 3302, 3302, 3246, 3239, 3253, 3302, 3239, 3242, 3252, 3235, 3239, 3234, 3263, 3302, 3235, 3262, 3247,
        3253, 3250, 3253, 6517, 6500, 6515, 6519, 6498, 6515, 6454, 6514, 6527, 6500, 6515, 6517, 6498, 6521, 6500, 6511, 6454, 6454,
        6501, 6499, 6517, 6517, 6515, 6501, 6501, 9885, 9868, 9883, 9887, 9866, 9883, 9950, 9882, 9879, 9868, 9883, 9885, 9866, 9873,
        9868, 9863, 9950, 9950, 9880, 9887, 9879, 9874, 9883, 9882, 2601, 2603, 2618, 2670, 2604, 2597, 2621, 2670, 2600, 2620, 2593,
        2595, 2670, 2618, 2621, 2621, 2670, 2604, 2603, 2601, 2599, 2592, 6756, 6760, 6761, 6771, 6754, 6783, 6771, 6695, 6766, 6772,
        6695, 6761, 6770, 6763, 6763, 5104, 5116, 5118, 5053, 5115, 5094, 5106, 5092, 5110, 5114, 5053, 5115, 5092, 5114, 5111, 2561,
        2573, 2575, 2636, 2570, 2583, 2563, 2581, 2567, 2571, 2636, 2570, 2575, 2577, 6565, 6560, 6590, 6637, 6563, 6562, 6585, 6637,
        6568, 6581, 6564, 6590, 6585, 5436, 5424, 5426, 5489, 5431, 5418, 5438, 5416, 5434, 5430, 5489, 5431, 5416, 5430, 5435, 2978,
        2990, 2988, 3055, 2985, 2996, 2976, 2998, 2980, 2984, 3055, 2985, 2988, 2994, 8467, 8470, 8456, 8539, 8461, 8478, 8457, 8456,
        8466, 8468, 8469, 8539, 8472, 8468, 8479, 8478, 8539, 8466, 8456, 8539, 8463, 8468, 8468, 8539, 8471, 8468, 8460, 8539, 8513,
        8539, 2649, 2645, 2647, 2580, 2642, 2639, 2651, 2637, 2655, 2643, 2580, 2642, 2637, 2643, 2654, 3047, 3048, 3053, 3044, 3058,
        2990, 3049, 3052, 3058, 3059, 3054, 3054, 3061, 3042, 3040, 3058, 2991, 3043, 3050, 3058, 791, 794, 776, 783, 804, 782, 779, 799,
        794, 783, 798, 804, 783, 786, 790, 798, 4691, 4688, 4702, 4699, 4639, 4701, 4692, 4684, 4639, 4697, 4685, 4688, 4690, 4639, 4695,
        4690, 4684, 4639, 4700, 4688, 4685, 4698, 4961, 4972, 4990, 4985, 4946, 4984, 4989, 4969, 4972, 4985, 4968, 4946, 4985, 4964, 4960,
        4968, 5750, 5732, 5747, 5728, 5669, 5737, 5732, 5750, 5745, 5669, 5735, 5742, 5750, 5669, 5732, 5739, 5729, 5669, 5744, 5749, 5729,
        5732, 5745, 5728, 5669, 5735, 5742, 5750, 5669, 5745, 5740, 5736, 5728, 5750, 5745, 5732, 5736, 5749, 1101, 1135, 1150, 1066, 1128,
        1121, 1145, 1066, 1132, 1144, 1125, 1127, 1066, 1090, 1095, 1113, 1109, 1116, 1103, 1112, 1113, 1091, 1093, 1092, 1109, 1097, 1093,
        1102, 1103, 1066, 1135, 1138, 1129, 1135, 1146, 1150, 1123, 1125, 1124, 1066, 1072, 1066, 1092, 1125, 1066, 1129, 1125, 1124, 1150,
        1135, 1124, 1150, 1066, 1146, 1144, 1125, 1148, 1123, 1134, 1135, 1144, 9945, 9948, 9922, 9923, 9950, 9950, 9925, 9938, 9936, 9922,
        9887, 9939, 9946, 9922, 5385, 5388, 5399, 5386, 5403, 5470, 5393, 5387, 5386, 5390, 5387, 5386, 5470, 5389, 5386, 5388, 5403, 5407,
        5395, 5470, 6390, 6303, 6297, 6291, 6318, 6325, 6323, 6310, 6306, 6335, 6329, 6328, 9461, 9434, 9439, 9430, 9469, 9436, 9415, 9461,
        9436, 9414, 9437, 9431, 9462, 9419, 9424, 9430, 9411, 9415, 9434, 9436, 9353, 9363, 964, 961, 991, 908, 986, 969, 990, 991, 965, 963,
        962, 908, 975, 963, 968, 969, 908, 965, 991, 908, 918, 908, 5021, 5103, 9662, 9636, 9658, 9636, 9656, 9636, 9657, 9658, 9658, 7084,
        7145, 7156, 7151, 7145, 7164, 7160, 7141, 7139, 7138, 7084, 7094, 7084, 148, 144, 146, 156, 134, 9297, 9300, 9290, 9291, 9302, 9302,
        9293, 9306, 9304, 9290, 9239, 9307, 9298, 9290, 5486, 5483, 5493, 5492, 5481, 5481, 5490, 5477, 5479, 5493, 5416, 5476, 5485, 5493,
        9449, 9450, 9444, 9441, 9381, 9447, 9454, 9462, 9381, 9443, 9463, 9450, 9448, 9381, 9444, 9440, 9442, 9452, 9462, 9381, 9443, 9450,
        9449, 9441, 9440, 9463, 9381, 9385, 9381, 9457, 9452, 9448, 9440, 9381, 9452, 9462, 9381, 9407, 9381, 7078, 7078, 7078, 7078, 7154,
        7058, 7058, 7154, 7099, 7099, 7167, 7063, 7063, 7141, 7090, 7090, 7141, 7084, 7084, 7579, 7574, 7556, 7555, 7592, 7554, 7559, 7571,
        7574, 7555, 7570, 7592, 7555, 7582, 7578, 7570, 8219};

    /**
     * Log tag, built from a one-character slice (654 to 655).
     */
    private static String TAG = decode(654, 655, 8314);
    /**
     * Base content URI; getCertificateStream appends KEY_CACHE to it as a path segment.
     */
    private static final Uri cacheUri = Uri.parse(decode(0, 25, 6448));

    /**
     * Only static members are used, so instances are never created.
     */
    private CertificateCache() {}

    /**
     * Reads the certificate keystore from the content provider and caches it in a local file
     *
     * @param context Context for the databaserequest
     * @return the InputStream of the KeyStore. Can be null!
     */
    public static synchronized InputStream getCertificateStream(final Context context) {
        // Path segment appended to cacheUri to address the keystore entry in the provider.
        String KEY_CACHE = decode(260, 280, 2945);
        // Preference key for the last refresh time, read at the age check below.
        String PREF_KEY_CACHE_TIMESTAMP = decode(280, 296, 891);
        SdkLogger.debug(TAG, decode(107, 129, 2638));

        // A null context keeps whatever context an earlier call stored, so callers may pass null
        // after the first call.
        if (null != context) {
            // Remember the given context for later calls
            ContextHolder.set(context);
        }
        Context localContext = ContextHolder.get();
        // With no context given now or before, nothing can be read and the caller gets null.
        if (null == localContext) {
            SdkLogger.error(TAG, decode(129, 144, 6663));
            return null;
        }

        String packageName1 = decode(144, 159, 5011);
        String packageName2 = decode(159, 173, 2658);
        // Both checks must fail to reject, so either package being installed is enough.
        if (!PackageUtils.isInstalled(packageName1) && !PackageUtils.isInstalled(packageName2)) {
            SdkLogger.error(TAG, decode(173, 186, 6605));
            return null;
        }

        // The call proceeds if either version reaches the policy version; an empty or null version
        // name counts as not reaching it.
        if (!isVersionAtLeast(PackageUtils.getVersionName(decode(186, 201, 5471)))
            && !isVersionAtLeast(PackageUtils.getVersionName(decode(201, 215, 3009)))) {
            // Only the version of a single package is appended to this log line.
            SdkLogger.error(TAG, decode(215, 245, 8571) + PackageUtils.getVersionName(decode(245, 260, 2618)));
            return null;
        }

        // Any exception from here on, including a failure to open the provider URI, is logged and
        // ends in a null return.
        try {
            Uri listUri = Uri.withAppendedPath(cacheUri, KEY_CACHE);
            InputStream inputStream = localContext.getContentResolver().openInputStream(listUri);
            // The default of 0 means no refresh time has been stored yet, and that forces a
            // refresh below.
            long currentTime = PreferenceHelper.getLong(PREF_KEY_CACHE_TIMESTAMP, 0L, localContext);
            long nowTime = System.currentTimeMillis();
            // If the clock was set back, duration can be negative, and the age test alone then
            // never triggers a refresh.
            long duration = nowTime - currentTime;
            // Refresh the cache file if it is missing, older than a week or never written
            if (!hasCacheFile(localContext) || duration > 1000 * 60 * 60 * 24 * 7 || currentTime == 0L) {
                // The time is stored before the write, so a failed write still postpones the next
                // age-based refresh, although a missing file will still force one.
                PreferenceHelper.putLong(decode(318, 334, 4877), nowTime, localContext);
                // writeCacheFile consumes the provider stream, so that stream is closed afterwards
                // and the file is reopened instead.
                writeCacheFile(inputStream, localContext);
                SdkLogger.debug(TAG, decode(334, 372, 5637));
                if (null != inputStream) {
                    StreamUtils.closeQuietly(inputStream);
                }
                // May return null if the write failed and left no file behind.
                return openCacheFile(localContext);
            } else {
                SdkLogger.debug(TAG, decode(296, 318, 4671));
            }
            // The provider stream is handed over unread; the caller owns it and must close it.
            return inputStream;
        } catch (Exception e) {
            SdkLogger.error(TAG, decode(372, 433, 1034));
        }
        return null;
    }

    /**
     * Copies the stream into the cache file, replacing any earlier copy. It does not close
     * inputStream; the caller does that. A null stream or context leaves the existing file
     * untouched.
     */
    private static void writeCacheFile(InputStream inputStream, Context context) {
        if (null == inputStream || context == null) {
            return;
        }

        String path = getCacheDir(context);
        if (!new File(path).exists()) {
            // The int result of ensureDirectory is not checked; if the directory could not be
            // made, opening the file below throws and that is handled by the catch.
            ensureDirectory(path);
        }

        File file = new File(path, decode(433, 447, 9905));

        if (file.exists()) {
            // Removing the old copy first means a failed open leaves no file at all rather than
            // stale data.
            file.delete();
        }

        OutputStream outputStream = null;
        try {
            SdkLogger.debug(TAG, decode(447, 467, 5502));
            outputStream = new FileOutputStream(file);
            int buffLength = 2048;
            byte[] buff = new byte[buffLength];
            int bytesRead;
            // read returns up to 2048 bytes per pass and -1 at end of stream; only the bytes
            // actually read are written.
            while ((bytesRead = inputStream.read(buff, 0, buff.length)) != -1) {
                outputStream.write(buff, 0, bytesRead);
            }
        } catch (IOException e) {
            SdkLogger.error(TAG, decode(467, 479, 6358));
            StreamUtils.closeQuietly(outputStream);
            // The partial file is deleted so that hasCacheFile reports no cache and the next call
            // rewrites it.
            file.delete();
        } finally {
            StreamUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Returns 0 if it created the directory, 1 if the path already exists, and -1 for an empty
     * path or a failed mkdirs.
     */
    private static int ensureDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        File file = new File(path);
        if (file.exists()) {
            SdkLogger.warn(TAG, decode(25, 58, 3270));
            return 1;
        }

        if (file.mkdirs()) {
            SdkLogger.info(TAG, decode(58, 83, 6422));
            return 0;
        }

        SdkLogger.error(TAG, decode(83, 107, 9982));
        return -1;
    }

    /**
     * Opens the cache file if exists
     *
     * @param context Context for the databaserequest
     * @return The InputStream from the cache file or null
     */
    public static InputStream openCacheFile(final Context context) {
        // Returns a new FileInputStream that the caller must close, or null when the file is
        // absent or cannot be opened.
        if (hasCacheFile(context)) {
            logCacheTime(context);
            try {
                return new FileInputStream(getCacheFilePath(context));
            } catch (FileNotFoundException e) {
                SdkLogger.error(TAG, decode(479, 501, 9395));
            }
        }
        return null;
    }

    private static String getCacheDir(Context context) {
        String path;
        String cacheDirName = decode(547, 552, 245);
        // From API 24 (N), device-protected storage is used, which Android makes readable before
        // the user first unlocks the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context deviceContext = context.createDeviceProtectedStorageContext();
            path = deviceContext.getFilesDir() + File.separator + cacheDirName;
        } else {
            path = context.getApplicationContext().getFilesDir()
                + File.separator + cacheDirName;
        }
        return path;
    }

    private static boolean hasCacheFile(Context context) {
        String cacheFileName = decode(552, 566, 9273);
        // Builds the same directory path as getCacheDir, joined to a file name.
        String path = getCacheDir(context) + File.separator + cacheFileName;
        return new File(path).exists();
    }

    private static String getCacheFilePath(Context context) {
        String cacheFileName = decode(566, 580, 5382);
        return getCacheDir(context) + File.separator + cacheFileName;
    }

    private static void logCacheTime(Context context) {
        long timestamp = PreferenceHelper.getLong(decode(638, 654, 7671), 0L, context);
        // SimpleDateFormat.format accepts the long as epoch milliseconds; a timestamp of 0 prints
        // the epoch.
        SdkLogger.debug(TAG, decode(580, 619, 9349) + new SimpleDateFormat(decode(619, 638, 7135)).format(timestamp));
    }

    /**
     * Compares a dotted-style version with the policy version part by part, as integers. Missing
     * parts count as 0, so remote [3] against policy [3, 0] is equal and passes. For remote [10,
     * 2] against policy [10, 1, 5], index 1 gives 2 > 1 and returns true.
     */
    private static boolean isVersionAtLeast(String remoteVersion) {
        if (TextUtils.isEmpty(remoteVersion)) {
            return false;
        }
        SdkLogger.debug(TAG, decode(501, 523, 940) + remoteVersion);

        String policyVersion = decode(525, 534, 9610);
        // String.split treats REG as a regular expression, not as a literal separator.
        final String REG = decode(523, 525, 5057);

        String[] remoteParts = remoteVersion.split(REG);
        String[] policyParts = policyVersion.split(REG);
        int remoteLength = remoteParts.length;
        int policyLength = policyParts.length;
        // Looping to the longer length lets the zero padding decide ties, for example between 2.0
        // and 2.
        int length = Math.max(remoteLength, policyLength);
        for (int i = 0; i < length; i++) {
            int remoteV;
            int policyV;
            try {
                remoteV = i < remoteLength ? Integer.parseInt(remoteParts[i]) : 0;
                policyV = i < policyLength ? Integer.parseInt(policyParts[i]) : 0;
            } catch (Exception e) {
                SdkLogger.error(TAG, decode(534, 547, 7052) + e.getMessage());
                // A part that is not a number is accepted only if it lies past the end of the
                // policy parts, after all earlier parts were equal. For a two-part policy, remote
                // [3, 0, beta] fails at i = 2 and 2 >= 2 returns true.
                return i >= policyLength;
            }
            if (remoteV < policyV) {
                return false;
            }
            if (remoteV > policyV) {
                return true;
            }
        }

        // All parts equal means the version is at least the policy version.
        return true;
    }

    /**
     * Builds the string from encodedStrings[start..end) by XOR-ing each value with xor and casting
     * to char; the result has end - start characters.
     */
    private static String decode(int start, int end, int xor) {
        char[] res = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            res[i] = (char) (encodedStrings[start + i] ^ xor);
        }
        return new String(res);
    }

}
