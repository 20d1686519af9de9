/*
 * Reports network details: a connection-type label, the first non-IPv6 local address and a MAC
 * address. Every label, service name, permission, interface name, format string and default comes
 * from XOR-decoding slices of encodedStrings. Lookups use the context held by AdmAdConfig unless
 * one is passed in, and failures fall back to a default value instead of throwing.
 */
package zalverio.library.info;

import zalverio.library.config.AdmAdConfig;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class NetworkInfoUtil {
    /**
     * Each [start, end) slice, paired with its key in the calls below, decodes one constant;
     * slices are used out of order, e.g. 57-69 before 0-17.
     */
    private static short[] encodedStrings = { 5940, 5942,
            5950, 5940, 5940, 5950, 5940, 5940, 5950, 5940, 5940, 5950,
            5940, 5940, 5950, 5940, 5940, 1439, 1424, 1434, 1420,
            1425, 1431, 1434, 1488, 1422, 1435, 1420, 1427, 1431, 1421,
            1421, 1431, 1425, 1424, 1488, 1471, 1469, 1469, 1467,
            1453, 1453, 1441, 1449, 1463, 1464, 1463, 1441, 1453, 1450,
            1471, 1450, 1467, 9655, 9641, 9638, 9641, 5237, 5241,
            5240, 5240, 5235, 5237, 5218, 5247, 5216, 5247, 5218, 5231,
            5684, 5674, 5669, 5674, 9932, 9919, 6545, 6629,
            6287, 6394, 1636, 1639, 1634, 1659, 1637, 1659, 1637, 1659,
            1636, 398, 405, 408, 407, 457, 7389, 7368,
            7370, 7328, 7362, 5096, 5098, 5090, 5096, 5096, 5090, 5096,
            5096, 5090, 5096, 5096, 5090, 5096, 5096, 5090, 5096,
            5096 };

    // XOR-decodes the slice [start, end) of encodedStrings with the given key
    private static String decodeString(int start, int end, int key) {
        char[] buffer = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            buffer[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(buffer);
    }

    /**
     * Passes "" as the default, so an unknown or unavailable network gives an empty string.
     */
    public static String getNetworkType() {
        return getNetworkTypeOrDefault("");
    }

    /**
     * val is returned unchanged when there is no active network, when the type is neither Wi-Fi
     * nor mobile, when the mobile subtype is not listed, or when any call throws.
     */
    public static String getNetworkTypeOrDefault(final String val) {
        String netType = val;
        try {
            ConnectivityManager manager = (ConnectivityManager) AdmAdConfig.getInstance().getContext().getSystemService(decodeString(57, 69, 5142));
            NetworkInfo netInfo = manager.getActiveNetworkInfo();
            if (netInfo != null) {
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = decodeString(69, 73, 5731);
                } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int dataNetworkType = netInfo.getSubtype();
                    // Subtypes fall into three decoded labels: the UMTS, HSPA, EVDO and eHRPD
                    // variants share one, EDGE, GPRS and CDMA share another, and LTE has its own,
                    // so NETWORK_TYPE_LTE returns the label from slice 73-75.
                    switch (dataNetworkType) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netType = decodeString(75, 77, 6562);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            netType = decodeString(77, 79, 6333);
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netType = decodeString(73, 75, 9976);
                            break;
                    }
                }
            }
        } catch (Exception ex) {

        }
        return netType;
    }

    public static String getIpAddress() {
        String localIp = "";
        try {
            // The outer loop stops as soon as localIp is non-empty, so only the first interface
            // that yields a usable address counts.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 localIp.isEmpty() && en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enIp = networkInterface.getInetAddresses();
                     enIp.hasMoreElements(); ) {
                    InetAddress addr = enIp.nextElement();
                    // IPv6 addresses are skipped, so only IPv4 addresses can be returned.
                    if (addr instanceof Inet6Address) {
                        continue;
                    }
                    // An address equal to the decoded string is passed over; the first other
                    // address is taken and the inner loop ends.
                    if (!decodeString(79, 88, 1621).equals(addr.getHostAddress())) {
                        localIp = addr.getHostAddress();
                        break;
                    }
                }
            }
        } catch (Exception e) {

        }
        // Empty when no qualifying address exists or the enumeration throws.
        return localIp;
    }

    public static String getMacAddress() {
        String macAdd = "";
        // Android 6.0 and later read the interface hardware address; older versions ask
        // WifiManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            macAdd = getHardwareMacAddress();
        } else {
            macAdd = getWifiMacAddress(AdmAdConfig.getInstance().getContext());
        }
        return macAdd;
    }

    public static String getWifiMacAddress(final Context context) {
        // Decoded default, returned on every path where the Wi-Fi lookup cannot produce a
        // non-empty address.
        String macAddr = decodeString(0, 17, 5892);
        try {
            if (context == null) {
                return macAddr;
            }
            if (ContextCompat.checkSelfPermission(context, decodeString(17, 53, 1534)) == PackageManager.PERMISSION_GRANTED) { // PERMISSION_DENIED = -1, PERMISSION_GRANTED = 0
                // The service is looked up on the application context rather than the passed one.
                WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                        .getSystemService(decodeString(53, 57, 9664));
                if (wifiManager == null) {
                    return macAddr;
                }
                WifiInfo wi = wifiManager.getConnectionInfo();
                if (wi == null) {
                    return macAddr;
                }
                String mac = wi.getMacAddress();
                if (!TextUtils.isEmpty(mac)) {
                    macAddr = mac;
                }
            }
        } catch (Exception ex) {

        }
        return macAddr;
    }

    public static String getHardwareMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface whose name matches the decoded string, ignoring case, is
                // examined, and the first match returns whatever it yields.
                if (!decodeString(88, 93, 505).equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    // A matching interface with no hardware address gives "", unlike the decoded
                    // default used when nothing matches.
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte is formatted with a decoded format string, which String.format
                    // applies to the byte value.
                    mac.append(String.format(decodeString(93, 98, 7416), b));
                }

                if (mac.length() > 0) {
                    // The last character of the joined text is removed; this is skipped when there
                    // were no bytes, so an empty array gives "".
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {

        }
        // Decoded default, returned when no interface matches or the enumeration throws.
        return decodeString(98, 115, 5080);
    }
}
