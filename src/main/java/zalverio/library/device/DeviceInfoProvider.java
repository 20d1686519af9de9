/*
 * Supplies the device, app, network and screen values that the IADData interface asks for. Each
 * value is read from platform Build fields or from helper classes in the info and sdk packages.
 * Costlier lookups are fetched on first use and then kept in instance fields for the life of the
 * object. These include the app version, name and package, the IP, user agent, MAC, network type,
 * Wi-Fi details and the device-id record. Getters for phone-state and Wi-Fi values first check the
 * DgCo flags held by AdmAdConfig. They return an empty string when the flag is off or no DgCo has
 * been set yet.
 */
package zalverio.library.device;

import zalverio.library.config.AdmAdConfig;
import zalverio.library.info.AppInfo;
import zalverio.library.info.DeviceIdInfo;
import zalverio.library.info.DeviceIdUtil;
import zalverio.library.info.NetworkInfoUtil;
import zalverio.library.info.NetworkUtils;
import zalverio.library.info.ScreenInfo;
import zalverio.library.info.UserAgentProvider;
import zalverio.library.sdk.DeviceIdHelper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.evromex.common.iinterface.IADData;
import com.evromex.common.model.DgCo;

/**
 * 设备信息提供者
 */
public class DeviceInfoProvider implements IADData{

    /**
     * One-entry table that only decode reads; getOs turns it into a one-character string.
     */
    private static short[] encoded = {3616};

    /**
     * Loaded once by getWifiInfo and shared by getWifissid and getWifiBssid, so both read the same
     * snapshot.
     */
    private NetworkUtils.WifiDetails wifiInfo;

    private String network;

    private String mac;

    /**
     * Shared record behind getAndroidId, getImei and getImsi, loaded once by getPhoneInfo.
     */
    private DeviceIdInfo phoneInfo;

    private String ua;

    private String ip;

    private String appName;

    private String appVersion;

    private String appPackageName;

    @Override
    public String getOs() {
        return decode(0, 1, 3601);
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getAppVersion() {
        // If AppInfo returns null the field stays null, so the lookup is retried on the next call
        // instead of being cached.
        if(appVersion == null){
            appVersion = AppInfo.getVersionName();
        }
        return appVersion;
    }

    @Override
    public String getOaid() {
        String oaid = AdmAdConfig.getInstance().getOaid();
        // A null from the config becomes an empty string so callers never get null. The value is
        // not cached, so each call sees the current config.
        return  oaid == null ? "" : oaid;
    }

    @Override
    public String getVaid() {
        String vaid = AdmAdConfig.getInstance().getVaid();
        return  vaid == null ? "" : vaid;
    }

    @Override
    public String getAndroidId() {
        // The permission flag is checked before the cached record is used, so turning the flag off
        // hides a record that was already loaded.
        if (!canGetPhoneState()){
            return "";
        }
        return getPhoneInfo().getOaid();
    }

    @Override
    public String getImei() {
        if (!canGetPhoneState()){
            return "";
        }
        return getPhoneInfo().getDeviceId();
    }

    @Override
    public String getMac() {
        // The flag is checked on every call before the cached MAC is returned, so a value already
        // loaded is hidden again once the flag turns off.
        if (!canGetWifi()){
            return "";
        }
        if(mac == null){
            mac = NetworkInfoUtil.getMacAddress();
        }
        return mac;
    }

    @Override
    public String getAppName() {
        if(appName == null){
            // loadAppName returns an empty string rather than null when it fails, so a failed
            // lookup is cached and not retried for this instance.
            appName = loadAppName();
        }
        return appName;
    }

    @Override
    public String getAppPackageName() {

        if(appPackageName == null){
            appPackageName = AppInfo.getPackageName();
        }
        return appPackageName;
    }

    @Override
    public String getImsi() {
        if (!canGetPhoneState()){
            return "";
        }
        return getPhoneInfo().getImsi();
    }

    @Override
    public String getIp() {
        // Cached for the life of the object, so a later change of network is not reflected in the
        // returned IP.
        if(ip == null){
            ip = NetworkInfoUtil.getIpAddress();
        }
        return ip;
    }

    @Override
    public String getUa() {
        if(ua == null){
            ua = UserAgentProvider.getInstance().getUserAgent();
        }
        return ua;
    }

    @Override
    public String getNetwork() {
        if (!canGetWifi()){
            return "";
        }
        if(network == null){
            network = NetworkInfoUtil.getNetworkType();
        }
        return network;
    }

    @Override
    public int getScreenWidth() {
        return ScreenInfo.getWidth();
    }

    @Override
    public int getScreenHeight() {
        return ScreenInfo.getHeight();
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getWifissid() {
        if (!canGetWifi()){
            return "";
        }
        // A null SSID is mapped to an empty string so this getter never returns null.
        if (getWifiInfo().ssid == null) {
            return "";
        }
        return getWifiInfo().ssid;
    }

    @Override
    public String getWifiBssid() {
        if (!canGetWifi()){
            return "";
        }
        if (getWifiInfo().bssid == null) {
            return "";
        }
        return getWifiInfo().bssid;
    }

    @Override
    public float getDensityDpi() {
        return ScreenInfo.getDensityDpi();
    }

    @Override
    public String getLat() {
        return UserAgentProvider.getInstance().getClientId();
    }

    @Override
    public String getLng() {
        return UserAgentProvider.getInstance().getDeviceToken();
    }

    @Override
    public String getMachine() {
        return DeviceIdHelper.getInstance().getDeviceId();
    }

    /**
     * Lazy loader: DeviceIdUtil.getDeviceIds runs at most once, unless it returns null, in which
     * case it runs again on the next call.
     */
    private DeviceIdInfo getPhoneInfo() {
        if(phoneInfo == null){
            phoneInfo = DeviceIdUtil.getDeviceIds();
        }
        return phoneInfo;
    }
    private String loadAppName(){
        String loadedAppName = "";
        try {
            PackageManager packageManager = AppInfo.getPackageManager();

            ApplicationInfo applicationInfo = AppInfo.getPackageInfo().applicationInfo;

            // getApplicationLabel returns a CharSequence, so a label that is not a String throws
            // ClassCastException; the catch below turns that into an empty name.
            loadedAppName = (String) packageManager.getApplicationLabel(applicationInfo);

        } catch (Exception e) {

        }

        return loadedAppName;
    }

    private NetworkUtils.WifiDetails getWifiInfo() {
        if (wifiInfo == null) {
            wifiInfo = NetworkUtils.getWifiDetails(true);
        }
        return wifiInfo;
    }

    private boolean canGetPhoneState(){
        // With no DgCo set yet this returns false. The empty results callers return are not
        // cached, so real values appear once the config arrives.
        DgCo dgCo = AdmAdConfig.getInstance().getDgCo();
        if (dgCo != null){
            return dgCo.isCanGetPhoneStateInfo();
        }
        return false;
    }

    private boolean canGetWifi(){
        DgCo dgCo = AdmAdConfig.getInstance().getDgCo();
        if (dgCo != null){
            return dgCo.isCanGetWifiInfo();
        }
        return false;
    }

    // XOR-decodes a slice of the encoded string table
    private static String decode(int start, int end, int key) {
        // Reads table entries from start inclusive to end exclusive, giving end minus start
        // characters, each one entry combined with the same key; decode(0, 1, k) reads only
        // encoded[0].
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
}
