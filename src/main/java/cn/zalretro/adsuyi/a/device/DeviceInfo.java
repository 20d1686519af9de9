package cn.zalretro.adsuyi.a.device;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import cn.zalretro.adsuyi.oaid.OaidManager;
import cn.zalretro.adsuyi.device.DeviceInfoUtil;
import cn.zalretro.adsuyi.device.LocationHelper;
import cn.zalretro.adsuyi.device.NetworkUtil;
import cn.zalretro.adsuyi.device.PropertyValidator;

/**
 * Singleton cache of device fields; most values are read once and then reused.
 */
public class DeviceInfo {

    private static volatile DeviceInfo instance;

    private String osVersion;
    private String deviceType;
    private String brand;
    private String model;
    private String imei;
    private String androidId;
    private String wifiMac;
    private String oaid;
    private String vaid;
    private String networkType;
    private String longitude;
    private String latitude;
    private Location location;
    private long locationTime;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    private DeviceInfo() {
    }

    /**
     * Fills from DeviceInfoUtil.getAndroidId and retries on each call while the result is empty.
     */
    public String getAndroidId(Context context) {
        if (context != null && TextUtils.isEmpty(androidId)) {
            androidId = DeviceInfoUtil.getAndroidId(context);
        }

        return androidId;
    }

    public String getImei(Context context) {
        if (context != null && TextUtils.isEmpty(imei)) {
            // The value is fetched only when the property check passes; until then, null or empty
            // is returned.
            if (PropertyValidator.isPropertyValid()) {
                ADSuyiInitConfig config = ADSuyiSdk.getInstance().getConfig();
                // No config counts as permission granted.
                boolean canUseIMEI = config == null || config.isCanUsePhoneState();
                imei = DeviceInfoUtil.getImei(context, canUseIMEI);
            }
        }
        return imei;
    }

    public String getOaid() {
        // Cached on the first non-null result, so an empty string is kept and never fetched again.
        if (oaid == null) {
            ADSuyiInitConfig config = ADSuyiSdk.getInstance().getConfig();
            boolean canReadOaid = config == null || config.isCanUseOaid();
            oaid = OaidManager.getInstance().getOaid(canReadOaid);
        }
        return oaid;
    }

    public String getVaid() {
        if (vaid == null) {
            vaid = OaidManager.getInstance().getVaid();
        }
        return vaid;
    }

    public String getWifiMac(Context context) {
        ADSuyiInitConfig config = ADSuyiSdk.getInstance().getConfig();
        // Unlike the other getters, a missing config denies access here. The denial returns "" and
        // leaves the cache unchanged.
        boolean canUseWifiState = config != null && config.isCanUseWifiState();
        if (!canUseWifiState) {
            return "";
        }

        if (context != null && TextUtils.isEmpty(wifiMac)) {
            wifiMac = DeviceInfoUtil.getMacAddress(context);
        }

        return wifiMac;
    }

    // 结果缓存5分钟
    public String getNetworkType(Context context) {
        long currentTime = System.currentTimeMillis();
        // 300000 ms is 5 minutes. locationTime is written only here, and getLocation reads the
        // same stamp, so its refresh window follows calls to this method.
        if (networkType == null || currentTime - locationTime > 300000) {
            locationTime = currentTime;
            String type = NetworkUtil.getNetworkType(context);
            // One specific network-type value is reported as an empty string.
            networkType = decode(0, 7, 5589).equals(type) ? "" : type;
        }

        return networkType;
    }

    public String getOsVersion() {
        if (osVersion == null) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    public String getBrand() {
        if (brand == null) {
            brand = Build.BRAND;
        }
        return brand.toUpperCase();
    }

    public String getModel() {
        if (model == null) {
            model = Build.MODEL;
        }
        return model.toUpperCase();
    }

    public String getLatitude(Context context) {
        // Filled once: if no location exists on the first call, "" is kept for good.
        if (latitude == null) {
            Location location = getLocation(context);
            if (location != null) {
                latitude = location.getLatitude() + "";
            } else {
                latitude = "";
            }
        }

        return latitude;
    }

    public String getLongitude(Context context) {
        if (longitude == null) {
            Location location = getLocation(context);
            if (location != null) {
                longitude = location.getLongitude() + "";
            } else {
                longitude = "";
            }
        }
        return longitude;
    }

    public Location getLocation(Context context) {
        long currentTime = System.currentTimeMillis();
        // Refreshes only when locationTime is more than 5 minutes old. getLocation never updates
        // that stamp itself.
        if (location == null || currentTime - locationTime > 300000) {
            location = LocationHelper.getLastKnownLocation(context);
        }

        return location;
    }

    // 根据屏幕尺寸区分手机与平板
    public String getDeviceType(Context context) {
        if (context != null && deviceType == null) {
            // Default value, replaced when the screen size class is LARGE or XLARGE, since both
            // compare >= LARGE under the mask.
            deviceType = decode(7, 12, 2022);
            try {
                Configuration mConfiguration = context.getResources().getConfiguration();
                boolean isPad = (mConfiguration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                        >= Configuration.SCREENLAYOUT_SIZE_LARGE;
                if (isPad) {
                    deviceType = decode(12, 15, 4961);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return deviceType;
    }




    /**
     * XORs each short in [start, end) with key to rebuild one string.
     */
    private static String decode(int start, int end, int key) {
        char[] decodeArr = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            short t = encodedKeys[start + i];
            int iKey = t ^ key;
            decodeArr[i] = (char) iKey;
        }
        return new String(decodeArr);
    }

    private static short[] encodedKeys = new short[]

            { 5504, 5531, 5534, 5531, 5530, 5506, 5531, 1974, 1966, 1961, 1960, 1955, 4913, 4896, 4901 };

}
