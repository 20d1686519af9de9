package zalverio.library.info;

import zalverio.library.config.AdmAdConfig;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.core.content.ContextCompat;

/**
 * The Wi-Fi network the device is connected to.
 */
public class NetworkUtils {

    /** What is known of the connected Wi-Fi; a field is null when it can't be read. */
    public static class WifiDetails {
        public String ssid;
        public String bssid;
        public String macAddress;
    }

    /**
     * Reads the connected Wi-Fi when {@code allowed} and the app holds ACCESS_WIFI_STATE; otherwise
     * the details are empty. Never null.
     */
    public static WifiDetails getWifiDetails(boolean allowed) {
        WifiDetails details = new WifiDetails();
        Context context = AdmAdConfig.getInstance().getContext();
        if (!allowed || context == null || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            return details;
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (info != null) {
                String ssid = info.getSSID();
                // the name comes quoted when it is plain text
                details.ssid = ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")
                        ? ssid.substring(1, ssid.length() - 1) : ssid;
                details.bssid = info.getBSSID();
                details.macAddress = info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return details;
    }
}
