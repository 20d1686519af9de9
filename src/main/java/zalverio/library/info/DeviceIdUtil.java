/*
 * Collects device identifiers into a DeviceIdInfo: a value read from system settings, telephony
 * identifiers, a roaming flag and a screen-size marker. getDeviceIds reads the settings first and
 * then checks a permission. Without the permission it fills placeholders when isFill is set and
 * goes straight to fillTelephonyIds. With it, it queries TelephonyManager on versions below
 * Android 10 before calling fillTelephonyIds. Every lookup uses names decoded from encodedStrings,
 * and failures are swallowed, so callers always receive an object, possibly only partly filled.
 */
package zalverio.library.info;

import zalverio.library.config.AdmAdConfig;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class DeviceIdUtil {
    /**
     * XOR-encoded character codes for the settings key, permission name, service names, reflected
     * method name and placeholder strings, each a [start, end) slice with its own key.
     */
    private static short[] encodedStrings = { 7467, 7460, 7470,
            7480, 7461, 7459, 7470, 7445, 7459, 7470, 25329, 30190,
            29963, 26884, 28826, -32375, 7511, 7512, 7506, 7492,
            7513, 7519, 7506, 7448, 7494, 7507, 7492, 7515, 7519,
            7493, 7493, 7519, 7513, 7512, 7448, 7524, 7539, 7543,
            7538, 7529, 7526, 7550, 7545, 7544, 7539, 7529, 7525,
            7522, 7543, 7522, 7539, 8533, 8525, 8522, 8523,
            8512, 17133, -22928, 30225, 30711, 9707, 30248, -23238,
            18790, 17941, 9652, 9646, 9642, 30374, 9177, 9153,
            9158, 9159, 9164, 3806, 3804, 3789, 3837, 3804, 3791,
            3792, 3802, 3804, 3824, 3805, 27849, 31702, 31539,
            26428, 32418, -28751, 17766, -24069, 29082, 28796, 8800,
            29091, -23887, 20205, 16798, 8767, 8741, 8737, 28973 };

    // XOR-decodes the slice [start, end) of encodedStrings with the given key
    private static String decodeString(int start, int end, int key) {
        char[] buffer = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            buffer[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(buffer);
    }

    /**
     * Convenience overload that fills missing identifiers with placeholder strings.
     */
    public static DeviceIdInfo getDeviceIds() {
        return getDeviceIds(true);
    }

    /**
     * When false, getDeviceIds returns an empty DeviceIdInfo before any lookup.
     */
    private static boolean enabled = true;

    public static DeviceIdInfo getDeviceIds(boolean isFill) {
        final String oaidKey = decodeString(0, 10, 7498);
        // Placeholder written to the three identifiers when the permission is not granted; it is a
        // different value from the one used later for identifiers that are simply empty.
        final String deniedDefault = decodeString(10, 16, 6105);
        DeviceIdInfo info = new DeviceIdInfo();
        if (!enabled) return info;
        try {
            // The OAID value is read from the secure settings table first, and from the system
            // table only if that result is null or empty.
            String oaid = Settings.Secure.getString(AdmAdConfig.getInstance().getContext().getContentResolver(), oaidKey);
            if (TextUtils.isEmpty(oaid)) {
                try {
                    oaid = Settings.System.getString(AdmAdConfig.getInstance().getContext().getContentResolver(), oaidKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            info.setOaid(oaid);
            // The height field gets 5 for large or larger screen layouts and 4 otherwise.
            info.setHeight((isLargeScreen() ? 5 : 4));

            // Without the permission no direct TelephonyManager query is made here, but
            // fillTelephonyIds still runs and can set identifiers through its own calls.
            if (ContextCompat.checkSelfPermission(AdmAdConfig.getInstance().getContext(), decodeString(16, 51, 7478)) != PackageManager.PERMISSION_GRANTED) {
                if (isFill) {
                    info.setDeviceId(deniedDefault);
                    info.setAndroidId(deniedDefault);
                    info.setImsi(deniedDefault);
                }
                fillTelephonyIds(AdmAdConfig.getInstance().getContext(), info);
                return info;
            }

            TelephonyManager telephonyManager = null;
            String newImei = null;
            String newImsi = null;
            String newAndroidId = null;
            boolean isRoam = false;
            // Telephony identifiers are queried only below Android 10; on newer versions all three
            // stay null and become "" or the placeholder below.
            if (OsVersionCheck.isAndroidBelow10()) {
                telephonyManager = (TelephonyManager) AdmAdConfig.getInstance().getContext().getSystemService(decodeString(51, 56, 8485));

                if (telephonyManager != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            // On Android 8.0 and later the newer call is tried first, and its
                            // failure is ignored; getDeviceId serves as the fallback whenever the
                            // result is empty.
                            newImei = telephonyManager.getImei();
                        } catch (Exception e) {
                        }
                    }

                    newImsi = telephonyManager.getSubscriberId();
                    // The SIM serial number is what ends up in the androidId field.
                    newAndroidId = telephonyManager.getSimSerialNumber();

                    if (TextUtils.isEmpty(newImei)) {
                        try {
                            newImei = telephonyManager.getDeviceId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    isRoam = telephonyManager.isNetworkRoaming();
                }
            }

            // Without fill, null values become "" so the fields are never null; with fill, null or
            // empty values become the missing-value placeholder.
            if (!isFill) {
                info.setDeviceId(newImei == null ? "" : newImei);
                info.setAndroidId(newAndroidId == null ? "" : newAndroidId);
                info.setImsi(newImsi == null ? "" : newImsi);
            } else {
                boolean defaultImei = (TextUtils.isEmpty(newImei));
                final String missingDefault = decodeString(56, 69, 9671);
                newImei = (defaultImei ? missingDefault : newImei);
                info.setDeviceId(newImei);
                info.setAndroidId((TextUtils.isEmpty(newAndroidId) ? missingDefault : newAndroidId));
                info.setImsi((TextUtils.isEmpty(newImsi) ? missingDefault : newImsi));
            }
            // The width field carries the roaming flag: 1 when roaming and 0 otherwise.
            info.setWidth((isRoam ? 1 : 0));
            fillTelephonyIds(AdmAdConfig.getInstance().getContext(), info);
        } catch (Exception e) {

        }

        // An exception above leaves the fields set so far, and the object is still returned.
        return info;
    }

    /**
     * LARGE and XLARGE both pass because the masked size value is compared with >=.
     */
    private static boolean isLargeScreen() {
        return ((AdmAdConfig.getInstance().getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * Runs two passes, and the later one wins. The first is a reflective pass that sorts
     * 14-character values into serial and other values into imei or meid. The second, on Android
     * 8.0 and later, makes direct getImei and getMeid calls and overrides with any non-empty
     * result.
     */
    private static void fillTelephonyIds(final Context context, DeviceIdInfo deviceIds) {
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = ((TelephonyManager)context.getSystemService(decodeString(69, 74, 9129)));
            if (telephonyManager == null) {
                return;
            }
            // A method taking one int, named by a decoded string, is looked up by reflection; if
            // it is missing, the first pass ends in the catch and the second pass still runs.
            Method getImei = telephonyManager.getClass().getMethod(
                decodeString(74, 85, 3769), int.class);
            String imei1 = deviceIds.getCombinedId();
            final String invalidImei = decodeString(85, 91, 6625);
            final String invalidImeiAlt = decodeString(91, 104, 8780);
            // The combined id is copied over only when it equals neither decoded placeholder, so
            // placeholders are not filed as real identifiers.
            if (imei1 != null && !invalidImei.equals(imei1) && !invalidImeiAlt.equals(imei1)) {
                // Length decides the slot: a 14-character value goes to serial, any other length
                // to imei.
                if (imei1.length() == 14)
                    deviceIds.setSerial(imei1);
                else
                    deviceIds.setImei(imei1);
            }
            // A null result throws on length() and ends the first pass, keeping the assignments
            // already made.
            imei1 = (String) getImei.invoke(telephonyManager, 1);
            if (imei1.length() == 14)
                deviceIds.setSerial(imei1);
            else
                deviceIds.setImei(imei1);

            String imei2 = (String) getImei.invoke(telephonyManager, 2);
            // The slot-2 value becomes meid only when it is not 14 characters long and differs
            // from the imei stored so far.
            if (imei2.length() == 14)
                deviceIds.setSerial(imei2);
            else if (!imei2.equals(deviceIds.getImei()))
                deviceIds.setMeid(imei2);
        } catch (Exception ex) {

        }

        // The second pass needs a TelephonyManager and API 26, where getImei(int) and getMeid are
        // public.
        if ((telephonyManager == null) || (Build.VERSION.SDK_INT < 26))
        {
            return;
        }
        try
        {
            // Slot 0 goes to imei, slot 1 to meid and getMeid's result to serial; an empty result
            // keeps the value from the first pass.
            String imei = telephonyManager.getImei(0);
            String meid = telephonyManager.getImei(1);
            String sn = telephonyManager.getMeid();
            if (!TextUtils.isEmpty(imei)) {
                deviceIds.setImei(imei);
            }
            if (!TextUtils.isEmpty(meid)) {
                deviceIds.setMeid(meid);
            }
            if (!TextUtils.isEmpty(sn)) {
                deviceIds.setSerial(sn);
            }
        }
        catch (Exception ex) {}


    }
}
