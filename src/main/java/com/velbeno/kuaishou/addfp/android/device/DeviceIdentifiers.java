/*
 * Collects device identifiers: an id from Orange, a SIM serial, an IMEI, a key built from the
 * package name and a fingerprint from AddFpClient. It also reads and writes Settings.System
 * values. Each public method catches Throwable and returns a fixed decoded constant, an empty
 * string or false instead of throwing. getDeviceId and getEncodedDeviceId are synchronized and
 * keep their results in static caches. getDeviceInfoJson mirrors a device-info JSON between a
 * Settings.System entry and a FingerprintStore file, then returns up to ten of its entries.
 */
package com.velbeno.kuaishou.addfp.android.device;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.velbeno.kuaishou.addfp.AddFpClient;
import com.velbeno.kuaishou.addfp.android.Orange;
import com.velbeno.kuaishou.addfp.android.binder.DeviceIdManager;
import com.velbeno.kuaishou.addfp.android.binder.DeviceUtils;
import com.velbeno.kuaishou.addfp.android.binder.Logger;
import com.velbeno.kuaishou.addfp.android.binder.PermissionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONObject;

public final class DeviceIdentifiers {
    /**
     * Stays empty until Orange returns a non-empty id, so getDeviceId asks again on every call
     * until one arrives.
     */
    private static String cachedDeviceId = "";
    /**
     * Holds either the prefixed encoded id or the fallback constant; once it is set,
     * getEncodedDeviceId returns it without recomputing.
     */
    private static String cachedEncodedDeviceId = "";
    /**
     * Each string is the slice [start, end) decoded with its own key, so the offsets in the calls
     * below must match this table exactly.
     */
    private static short[] stringTable = {7337,7334,7338,7338,7338,7399,7421,9563,9543,9557,9551,9567,9540,9560,9557,9538,7357,7329,7347,7337,7334,7347,3468,3459,3465,3487,3458,3460,3465,3523,3485,3464,3487,3456,3460,3486,3486,3460,3458,3459,3523,3519,3496,3500,3497,3506,3517,3493,3490,3491,3496,3506,3518,3513,3500,3513,3496,9244,9216,9234,3923,3915,3916,3917,3910,3189,3177,3195,3169,3184,5901,5905,5891,5913,5910,5896,4094,4066,4080,4074,4069,4080,2471,2465,2487,2464,2546,2486,2491,2465,2546,2536,2841,2826,2842,2835,2828,2885,1946,1435,800,828,814,820,805,1425,1438,1428,1410,1439,1433,1428,1502,1408,1429,1410,1437,1433,1411,1411,1433,1439,1438,1502,1442,1461,1457,1460,1455,1440,1464,1471,1470,1461,1455,1443,1444,1457,1444,1461,6410,6422,6404,4778,4786,4789,4788,4799,4671,20,9825,9853,9839,9845,9850,9839,2651,2631,2645,2639,2654,8629,8617,8635,8609,8622,8635,7807,7755,7779,7755,7803,7755,7792,7755,7803,7777,7776,7755,7792,7776,7776,870,890,872,882,867,6894,6863,6811,6803,6851,6800,6896,6802,6904,6860,6899,6815,9618,9629,9623,9601,9628,9626,9623,9693,9603,9622,9601,9630,9626,9600,9600,9626,9628,9629,9693,9636,9633,9658,9639,9654,9644,9654,9643,9639,9654,9633,9661,9650,9663,9644,9632,9639,9660,9633,9650,9652,9654,5984,5999,5989,6003,5998,5992,5989,5935,6001,5988,6003,5996,5992,6002,6002,5992,5998,5999,5935,5971,5956,5952,5957,5982,5956,5977,5973,5956,5971,5967,5952,5965,5982,5970,5973,5966,5971,5952,5958,5956,9527,9515,9529,9507,9516,9522,8398,8402,8384,8410,8405,8384};
    // Decodes an XOR-obfuscated slice of the string table.
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (stringTable[start + i] ^ key);
        }
        return new String(chars);
    }
    public static synchronized String getDeviceId() {
        try {
            if (!TextUtils.isEmpty(cachedDeviceId)) {
                return cachedDeviceId;
            }

            // Only a non-empty id is cached; an empty one returns a fixed constant without
            // caching, so the next call asks Orange again.
            String deviceId = Orange.getInstance().getDeviceId();
            Logger.logWarning(decodeString(0, 7, 7367) + deviceId);
            if (!TextUtils.isEmpty(deviceId)) {
                cachedDeviceId = deviceId;
                return cachedDeviceId;
            }
            return decodeString(7, 16, 9488);
        } catch (Throwable e) {
            // Any failure, including one from Orange or Logger, yields a constant different from
            // the empty-id case, and nothing is cached.
            return decodeString(16, 22, 7414);
        }
    }

    public static String getSimSerial(Context context) {
        try {
            // Without the permission the method returns a fixed constant here and makes no
            // telephony call.
            if (!PermissionHelper.hasPermission(context, new String[]{decodeString(22, 57, 3565)})) {
                return decodeString(70, 76, 5958);
            } else {
                String simSerial = "";
                String imsipre = decodeString(57, 60, 9303);
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= 29) {
                    // From API 29 the serials come from DeviceUtils and are sorted, so the choice
                    // does not depend on slot order. Entries starting with the decoded prefix are
                    // skipped, and a qualifying second entry replaces a qualifying first one.
                    String[] serials = DeviceUtils.getSimSerialNumbers(context);
                    Arrays.sort(serials);

                    for (int i = 0; i < 2; i++) {
                        String serial = serials[i];
                        if (!TextUtils.isEmpty(serial) && !serial.startsWith(imsipre)) {
                            simSerial = serial;
                        }
                    }
                } else {
                    // Below API 29 the DeviceIdManager reader is tried first; its failures are
                    // swallowed so the TelephonyManager path still runs.
                    try {
                        simSerial = DeviceIdManager.getInstance(context).reader.getSimSerialNumber();
                    } catch (Throwable ignored) {
                    }

                    // TelephonyManager is asked when the reader gave nothing or a value with the
                    // skipped prefix, and its result replaces the reader's even when it is empty.
                    if (TextUtils.isEmpty(simSerial) || simSerial.startsWith(imsipre)) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(decodeString(60, 65, 3875));
                        simSerial = telephonyManager.getSimSerialNumber();
                    }

                    // Only this pre-29 path puts a constant in place of an empty serial; the API
                    // 29 path can return an empty string.
                    if (TextUtils.isEmpty(simSerial)) {
                        simSerial = decodeString(65, 70, 3134);
                    }
                }

                return simSerial;
            }
        } catch (Throwable e) {
            return decodeString(76, 82, 4021);
        }
    }

    public static synchronized String getEncodedDeviceId() {
        try {
            if (!TextUtils.isEmpty(cachedEncodedDeviceId)) {
                return cachedEncodedDeviceId;
            }
            String deviceId = Orange.getInstance().getDeviceId();
            Logger.logWarning(decodeString(82, 92, 2514) + deviceId);
            if (!TextUtils.isEmpty(deviceId)) {
                // getBytes uses the platform default charset, so a non-ASCII id yields several
                // bytes per character.
                byte[] inputBytes = deviceId.getBytes();

                for (int i = 0; i < inputBytes.length; i++) {
                    // Each byte is XORed with 0xa5, so 'A' (0x41) becomes 0xE4.
                    inputBytes[i] = (byte) (inputBytes[i] ^ 0xa5);
                }
                // Flag 0 is Base64.DEFAULT, which pads and can wrap lines. Every occurrence of two
                // single characters is then removed and a fixed prefix is prepended.
                cachedEncodedDeviceId = decodeString(92, 98, 2943) + Base64.encodeToString(inputBytes, 0).replace(decodeString(98, 99, 1936) , "").replace(decodeString(99, 100, 1430), "");
            }

            // The cache is still empty here only when Orange returned an empty id.
            if (!TextUtils.isEmpty(cachedEncodedDeviceId)) {
                return cachedEncodedDeviceId;
            }
        } catch (Throwable e) {
            Logger.logException(e);
        }

        // The fallback is cached too, so after one empty or failed attempt every later call
        // returns it without asking Orange again.
        cachedEncodedDeviceId = decodeString(100, 105, 875);
        return cachedEncodedDeviceId;
    }

    public static String getImei(Context context) {
        try {
            // Without the permission, or on any failure, the result is an empty string rather than
            // a constant.
            if (PermissionHelper.hasPermission(context, new String[]{decodeString(105, 140, 1520)})) {
                String imei = "";
                // On API 29 (Q) and above neither source is queried and the empty string is
                // returned.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    try {
                        imei = DeviceIdManager.getInstance(context).reader.getDeviceId();
                    } catch (Throwable ignored) {
                    }

                    // TelephonyManager is asked when the reader gave nothing or a value starting
                    // with the decoded prefix. If the service is null, the reader's value is
                    // returned as it is.
                    if (TextUtils.isEmpty(imei) || imei.startsWith(decodeString(140, 143, 6465))) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(decodeString(143, 148, 4826));
                        if (telephonyManager != null) {
                            imei = telephonyManager.getDeviceId();
                            if (TextUtils.isEmpty(imei)) {
                                return "";
                            }
                        }
                    }
                }

                return imei;
            } else {
                return "";
            }
        } catch (Throwable e) {
            Logger.logException(e);
            return "";
        }
    }

    public static String getPackageNameKey(Context context) {
        try {
            String packageName = context.getPackageName();
            // String.replace removes every occurrence of each of the two single characters, not
            // just the first.
            return packageName.replace(decodeString(148, 149, 4610), "").replace(decodeString(149, 150, 50), "");
        } catch (Throwable e) {
            Logger.logException(e);
            return decodeString(150, 156, 9770);
        }
    }

    public static String getFingerprint(Context context) {
        try {
            String key = AppContext.adapterClassNames.getKey();
            // The key from AppContext.adapterClassNames is passed to AddFpClient with false. An
            // empty result and a thrown error map to two different constants.
            String deviceId = AddFpClient.getInstance().getDeviceId(context, key, false);
            return !TextUtils.isEmpty(deviceId) ? deviceId : decodeString(156, 161, 2576);
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return decodeString(161, 167, 8702);
    }

    public static String readSystemSetting(Context context, String name) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Settings.System.getString returns null when the name is absent, so callers see null
            // there and an empty string only on failure.
            return Settings.System.getString(contentResolver, name);
        } catch (Throwable e) {
            Logger.logException(e);
            return "";
        }
    }

    public static boolean writeSystemSetting(Context context
                                            ,String key
                                            , String value) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Writing system settings needs the WRITE_SETTINGS grant; a SecurityException or any
            // other failure is reported as false.
            return Settings.System.putString(contentResolver, key, value);
        } catch (Throwable e) {
            return false;
        }
    }

    public static String getDeviceInfoJson(Context context) {
        // The settings entry and the file named below hold the same JSON, and whichever side has
        // data is copied to the other before reading.
        String ksAddfpDeviceInfo = decodeString(167, 182, 7700);
        String def = decodeString(182, 187, 813);
        String jsonFromSsettings = "";

        try {
            jsonFromSsettings = readSystemSetting(context, ksAddfpDeviceInfo);
            boolean isEmpty = TextUtils.isEmpty(jsonFromSsettings);

            String fileName = decodeString(187, 199, 6818);
            String fingerPrintPermissionName = decodeString(199, 240, 9715);
            String deviceInfoPermissionName = decodeString(240, 280, 5889);

            String jsonFromFile = "";
            String fallback;

            if (isEmpty) {
                // With either permission the file is read and, if it holds data, copied into
                // system settings; the result of that write is ignored.
                boolean permission = PermissionHelper.hasAnyPermission(context, new String[]{deviceInfoPermissionName, fingerPrintPermissionName});
                DeviceUtils.isEnabled();
                if (!permission) {
                    fallback = decodeString(280, 286, 9596);
                } else {
                    jsonFromFile = FingerprintStore.getInstance(context).readFile(fileName);
                    if(!TextUtils.isEmpty(jsonFromFile)){
                        writeSystemSetting(context, ksAddfpDeviceInfo, jsonFromFile);
                    }
                    fallback = def;
                }
            } else {
                boolean permission = PermissionHelper.hasAnyPermission(context, new String[]{deviceInfoPermissionName, fingerPrintPermissionName});
                DeviceUtils.isEnabled();
                // When settings already hold data but the file is empty, the settings JSON is
                // saved back to the file.
                if (permission) {
                    jsonFromFile = FingerprintStore.getInstance(context).readFile(fileName);
                    if(TextUtils.isEmpty(jsonFromFile)) {
                        FingerprintStore.saveToFile(context, jsonFromSsettings);
                    }
                }
                fallback = def;
            }
            // With both sources empty the result is def, whichever permission branch ran.
            if (TextUtils.isEmpty(jsonFromSsettings) && TextUtils.isEmpty(jsonFromFile)) {
                return def;
            }

            // The settings map is preferred, and the file map is used only when the settings give
            // null or an empty map.
            LinkedHashMap<String, String> deviceInfoSetting = FingerprintStore.getInstance(context).deserializeMap(jsonFromSsettings);
            if(deviceInfoSetting == null || deviceInfoSetting.size() == 0) {
                deviceInfoSetting = FingerprintStore.getInstance(context).deserializeMap(jsonFromFile);
            }

            if (deviceInfoSetting != null && deviceInfoSetting.size() > 0) {
                int numToStore = 0;
                List<Map.Entry<String, String>> entrys =  new ArrayList(deviceInfoSetting.entrySet());
                // The iterator starts past the last element, so previous() walks backwards; with
                // 15 entries, entries 15 down to 6 are copied.
                ListIterator<Map.Entry<String, String>> iterator = entrys.listIterator(deviceInfoSetting.size());

                // Copies at most the last ten entries, newest first.
                JSONObject jsonObject = new JSONObject();
                while(iterator.hasPrevious() && numToStore < 10) {
                    try {
                        Map.Entry<String, String> data = iterator.previous();
                        // A null entry still counts toward the ten, but an entry whose put throws
                        // does not, which lets one more older entry in.
                        if(data != null) jsonObject.put(data.getKey(), data.getValue());
                        numToStore++;
                    } catch (Throwable ignored) {
                    }
                }

                // If no entry could be stored, control falls through to the fallback.
                if(jsonObject.length() > 0)
                    return jsonObject.toString();
            }
            return fallback;
        }catch (Throwable e){
            Logger.logException(e);
            // Any failure yields a constant distinct from def.
            return decodeString(286, 292, 8325);
        }
    }
}
