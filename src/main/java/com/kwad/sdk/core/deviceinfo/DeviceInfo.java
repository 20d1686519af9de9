/*
 * Takes a one-time snapshot of device hardware, OS, battery, carrier, locale and identifier values
 * and serializes it to JSON. The three create() overloads all funnel into create(boolean, int).
 * That method reads each value through DeviceUtils, DeviceIdHelper, SdkIdentity and
 * InstalledAppInfoManager using the SDK singleton's Context, logs a verbose line, then stores the
 * scene type. toJson() writes each field under a key decoded from a slice of the static
 * encodedChars table, and skips imei and oaid when they are empty. Only create sets the private
 * fields, so current values need a new instance.
 */
package com.kwad.sdk.core.deviceinfo;

import android.text.TextUtils;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.crypto.SdkIdentity;
import com.kwad.sdk.core.devid.DeviceIdHelper;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.DeviceUtils;
import com.kwad.sdk.utils.InstalledAppInfoManager;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfo implements JsonSerializable {
    /**
     * Consecutive [start, end) slices, each decoded with its own key. Indices 0 to 47 hold the log
     * fragments used in create, and the rest hold the JSON keys used in toJson.
     */
    private static short[] encodedChars = {6271, 6238, 6221, 6226, 6232, 6238, 6258, 6229, 6237, 6228, 6171, 6226,
            6150, 2318, 2380, 2335, 9216, 9289, 9300, 9304, 9289, 9310, 9282, 9293, 9280, 9238, 3202, 3288, 3231,
            3220, 9386, 9456, 9396, 9404, 5396, 5385, 5396, 5385, 5398, 5395, 930, 1002, 948, 8770, 8714, 8710, 8788,
            -23038, -23034, -23026, -23038, -25009, -25013, -25021, -25009, -25065, -20349, -20345, -20337, -20349,
            -20264, -24265, -24257, -24269, -24258, -26284, -26278, -26286, -26273, -26051, -26052, -26065, -26064,
            -26054, -26052, -26092, -26058, -26051, -26052, -26059, -21964, -21963, -21978, -21959, -21965, -21963,
            -21998, -21982, -21967, -21954, -21964, -17561, -17541, -17572, -17551, -17544, -17555, -21897, -21909,
            -21938, -21891, -21910, -21909, -21903, -21897, -21898, -20106, -20118, -20136, -20119, -20112, -16437,
            -16442, -16439, -16448, -16430, -16442, -16448, -16446, -21411, -21422, -21416, -21426, -21421, -21419,
            -21416, -21387, -21416, -22541, -22542, -22559, -22530, -22540, -22542, -22562, -22541, -26332, -26331,
            -26314, -26327, -26333, -26331, -26346, -26331, -26322, -26332, -26321, -26318, -25078, -25066, -25061,
            -25074, -25060, -25067, -25080, -25065, -24281, -24265, -24282, -24271, -24271, -24262, -24317, -24259,
            -24272, -24288, -24260, -25510, -25526, -25509, -25524, -25524, -25529, -25503, -25524, -25536, -25522,
            -25535, -25507, -16693, -16678, -16678, -16646, -16693, -16695, -16703, -16693, -16691, -16689, -16668,
            -16693, -16697, -16689, -23162, -23164, -23158, -23161, -23258, -23257, -23244, -23253, -23263, -23257,
            -23279, -23253, -23259, -19369, -19388, -19371, -19362, -18302, -18286, -18301, -18284, -18284, -18273,
            -18251, -18280, -18301, -18284, -18286, -18299, -18280, -18274, -18273};

    private String androidId;
    private String totalMemory;
    private String totalStorage;
    private String macAddress;
    private String sdkUuid;
    private String manufacturer;
    private String productName;
    /**
     * Always set to the constant 1 by create.
     */
    private int osType;
    private int screenWidth;
    /**
     * Held as a String while screenWidth is an int, so toJson emits the two with different JSON
     * value types.
     */
    private String screenHeight;
    public String model;
    private int screenDensity;
    private int batteryLevel;
    private String carrier;
    private String locale;
    private String osVersion;
    private int batteryPercent;
    private String imei;
    /**
     * Stays null unless create is called with collectInstalledApp true.
     */
    private JSONArray installedApps;
    private String oaid;
    private String buildSerial;

    /**
     * Defaults to 0; create copies its sceneType argument in as the last step.
     */
    private int sceneType = 0;

    // Decodes the XOR-masked characters in [start, end) of encodedChars.
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    public static DeviceInfo create() {
        // Equivalent to create(false, 0): no installed-app list and scene type 0.
        return create(false, 0);
    }

    public static DeviceInfo create(boolean collectInstalledApp) {
        return create(collectInstalledApp, 0);
    }

    public static DeviceInfo create(boolean collectInstalledApp, int sceneType) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.androidId = DeviceUtils.getAndroidId(KsAdSDKImpl.get().getContext());
        // Index 0 is read as total memory and index 1 as total storage, so the returned array must
        // have at least two elements.
        String[] memoryAndStorage = DeviceUtils.getMemoryAndStorage(KsAdSDKImpl.get().getContext());
        deviceInfo.totalMemory = memoryAndStorage[0];
        deviceInfo.totalStorage = memoryAndStorage[1];
        deviceInfo.macAddress = DeviceUtils.getMacAddress(KsAdSDKImpl.get().getContext());
        // sdkUuid comes from DeviceIdHelper.getOaid, while the oaid field comes from
        // SdkIdentity.getOaid. The two are serialized under different keys.
        deviceInfo.sdkUuid = DeviceIdHelper.getOaid();
        deviceInfo.manufacturer = DeviceUtils.getManufacturer();
        deviceInfo.productName = DeviceUtils.getProductName();
        deviceInfo.osType = 1;
        deviceInfo.screenWidth = DeviceUtils.getScreenWidth();
        deviceInfo.screenHeight = DeviceUtils.getScreenHeight();
        deviceInfo.model = DeviceUtils.getModel();
        deviceInfo.screenDensity = DeviceUtils.getScreenDensity(KsAdSDKImpl.get().getContext());
        deviceInfo.batteryLevel = DeviceUtils.getBatteryLevel(KsAdSDKImpl.get().getContext());
        deviceInfo.carrier = DeviceUtils.getCarrier(KsAdSDKImpl.get().getContext());
        // Collecting installed apps is opt-in per call; otherwise installedApps stays null and
        // toJson passes null for its key.
        if (collectInstalledApp) {
            deviceInfo.installedApps = InstalledAppInfoManager.getInstalledApps(KsAdSDKImpl.get().getContext());
        }
        deviceInfo.locale = DeviceUtils.getLocale();
        deviceInfo.osVersion = DeviceUtils.getOsVersion();
        deviceInfo.imei = SdkIdentity.getImei();
        deviceInfo.oaid = SdkIdentity.getOaid();
        deviceInfo.batteryPercent = DeviceUtils.getBatteryPercent();

        // The verbose log joins decoded fragments around the app id, app name, external flag, API
        // version and locale. The locale's hashCode is appended only when locale is non-null;
        // otherwise an empty string is appended.
        KsLogger
                .verbose(decodeString(0, 13, 6203) + KsAdSDKImpl.get().getAppId() + decodeString(13, 16, 2338)
                        + KsAdSDKImpl.get().getAppName() + decodeString(16, 26, 9260) +
                        KsAdSDKImpl.get().getIsExternal() + decodeString(26, 30, 3246)
                        + KsAdSDKImpl.get().getApiVersion() + decodeString(30, 34, 9350) + decodeString(34, 40, 5415)
                        + decodeString(40, 43, 910) + deviceInfo.locale + decodeString(43, 47, 8814) +
                        (deviceInfo.locale != null ? deviceInfo.locale.hashCode() : ""));

        // getBuildSerial is the only read wrapped in try/catch. On failure the exception is
        // logged, buildSerial stays null, and the rest of the snapshot is still returned.
        try {
            deviceInfo.buildSerial = DeviceUtils.getBuildSerial();
        } catch (Exception e) {
            KsLogger.printException(e);
        }
        deviceInfo.sceneType = sceneType;
        return deviceInfo;
    }


    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        // Each key is paired with its field by its slice bounds. For example, (47, 51) yields a
        // 4-char key for androidId. Renaming one key means re-encoding exactly that slice of
        // encodedChars with its key.
        JsonUtils.putValue(object, decodeString(47, 51, -22933), this.androidId);
        JsonUtils.putValue(object, decodeString(51, 56, -25050), this.totalMemory);
        JsonUtils.putValue(object, decodeString(56, 61, -20246), this.totalStorage);
        JsonUtils.putValue(object, decodeString(61, 65, -24230), this.macAddress);
        JsonUtils.putValue(object, decodeString(65, 69, -26309), this.sdkUuid);
        JsonUtils.putValue(object, decodeString(69, 80, -26023), this.manufacturer);
        JsonUtils.putValue(object, decodeString(80, 91, -21936), this.productName);
        JsonUtils.putValue(object, decodeString(91, 97, -17656), this.osType);
        JsonUtils.putValue(object, decodeString(97, 106, -21992), this.screenHeight);
        JsonUtils.putValue(object, decodeString(106, 111, -20199), this.screenWidth);
        JsonUtils.putValue(object, decodeString(111, 119, -16473), this.model);
        JsonUtils.putValue(object, decodeString(119, 128, -21444), this.carrier);
        JsonUtils.putValue(object, decodeString(128, 136, -22633), this.locale);
        JsonUtils.putValue(object, decodeString(136, 148, -26304), this.osVersion);
        JsonUtils.putValue(object, decodeString(148, 156, -24966), this.batteryPercent);
        JsonUtils.putValue(object, decodeString(156, 167, -24236), this.batteryLevel);
        JsonUtils.putValue(object, decodeString(167, 179, -25559), this.screenDensity);
        JsonUtils.putValue(object, decodeString(179, 193, -16726), this.installedApps);

        // imei and oaid are left out entirely when null or empty, since TextUtils.isEmpty covers
        // both cases. Every other field is passed to putValue regardless of its value.
        if (!TextUtils.isEmpty(imei)) {
            JsonUtils.putValue(object, decodeString(193, 197, -23069), this.imei);
        }
        if (!TextUtils.isEmpty(oaid)) {
            JsonUtils.putValue(object, decodeString(197, 206, -23230), this.oaid);
        }
        JsonUtils.putValue(object, decodeString(206, 210, -19402), this.buildSerial);

        // Written last, carrying the sceneType passed to create, or 0 from the shorter overloads.
        JsonUtils.putValue(object, decodeString(210, 225, -18191), this.sceneType);
        return object;
    }
}
