/*
 * Takes a one-time snapshot of device state and turns it into a JSON object. create() fills the
 * fields in a fixed order from SDK utility classes, Build constants, SystemClock and, when the SDK
 * context is non-null, the audio service and a sticky battery broadcast; the nested
 * StreamVolumeInfo collects per-stream volumes for it. toJson() then writes the fields under keys
 * built by decode from ENCODED, adding the four detector and collector results only when they are
 * non-null. The fields are set only inside create(), directly or through readBatteryStatus.
 */
package com.kwad.sdk.core.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.collector.CollectorRegistry;
import com.kwad.sdk.collector.detect.DetectResult;
import com.kwad.sdk.collector.detect.EnvironmentChecker;
import com.kwad.sdk.collector.detect.NetworkTypeInfo;
import com.kwad.sdk.collector.detect.SensorInfo;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.response.model.JsonModelBase;
import com.kwad.sdk.crash.utils.AbiUtil;
import com.kwad.sdk.crash.utils.SystemUtil;
import com.kwad.sdk.utils.AppUtils;
import com.kwad.sdk.utils.DeviceUtils;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.SystemPropUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceStateInfo implements JsonSerializable {
    /**
     * Holds the characters of every service name, broadcast action, extra name and JSON key used
     * here; each call site passes a fixed start, end and key, so inserting or removing entries
     * shifts every later range and breaks those calls.
     */
    private static short[] ENCODED = {2978, 2998, 2983, 2986, 2988, 126, 113, 123, 109, 112, 118, 123, 49, 118, 113, 107, 122,
            113, 107, 49, 126, 124, 107, 118, 112, 113, 49, 94, 92, 75, 86, 80, 81, 64, 79, 80, 72, 90, 77, 64, 92, 80,
            81, 81, 90, 92, 75, 90, 91, 3590, 3593, 3587, 3605, 3592, 3598, 3587, 3657, 3598, 3593, 3603, 3586, 3593,
            3603, 3657, 3590, 3588, 3603, 3598, 3592, 3593, 3657, 3622, 3620, 3635, 3630, 3624, 3625, 3640, 3639, 3624,
            3632, 3618, 3637, 3640, 3619, 3630, 3636, 3620, 3624, 3625, 3625, 3618, 3620, 3635, 3618, 3619, 8165, 8170,
            8160, 8182, 8171, 8173, 8160, 8106, 8173, 8170, 8176, 8161, 8170, 8176, 8106, 8165, 8167, 8176, 8173, 8171,
            8170, 8106, 8134, 8133, 8144, 8144, 8129, 8150, 8157, 8155, 8135, 8140, 8133, 8138, 8131, 8129, 8128, 4337,
            4342, 4323, 4342, 4343, 4337, 7227, 7207, 7230, 7212, 7212, 7214, 7215, -22179, -22194, -22197, -22147,
            -22191, -22197, -22192, -22198, -24172, -24185, -24190, -24138, -24171, -24162, -24760, -24757, -24738,
            -24738, -24753, -24744, -24749, -24710, -24753, -24744, -24759, -24753, -24764, -24738, -21837, -21848,
            -21837, -21850, -21845, -21878, -21854, -21846, -21848, -21835, -21826, -21868, -21842, -21827, -21854,
            -26327, -26306, -26327, -26335, -26332, -26327, -26326, -26332, -26323, -26363, -26323, -26331, -26329,
            -26310, -26319, -26341, -26335, -26318, -26323, -16871, -16894, -16871, -16884, -16895, -16855, -16892,
            -16866, -16890, -16834, -16892, -16873, -16888, -21024, -21001, -21024, -21016, -21011, -21024, -21021,
            -21011, -21020, -21051, -21016, -21006, -21014, -21038, -21016, -20997, -21020, -23726, -23722, -23736,
            -23726, -17765, -17775, -17775, -17765, -17770, -22991, -22993, -23008, -22993, -23030, -22993, -22987,
            -22990, -16969, -16966, -16966, -16991, -17023, -16964, -16968, -16976, -21611, -21624, -21622, -21591,
            -21626, -21622, -21630, -21350, -21369, -21371, -21314, -21363, -21350, -21349, -21375, -21369, -21370,
            -23155, -23152, -23150, -23107, -23158, -23146, -23149, -23141, -23125, -23146, -23150, -23142, -23156,
            -23157, -23138, -23150, -23153, -22828, -22833, -22840, -22847, -22845, -22828, -22805, -22839, -22846,
            -22845, -21788, -21776, -21791, -21780, -21782, -21802, -21775, -21769, -21792, -21788, -21784, -21812,
            -21781, -21789, -21782, -24316, -24313, -24299, -24317, -24284, -24313, -24312, -24318, -24272, -24317,
            -24300, -24299, -24305, -24311, -24312, -26270, -26259, -26262, -26269, -26271, -26250, -26284, -26250,
            -26259, -26262, -26256, -25989, -26005, -25990, -26003, -26003, -26010, -26038, -25990, -26015, -26001,
            -26016, -25988, -26010, -26003, -25989, -25989, -18037, -18031, -18015, -18038, -18045, -18032, -18043,
            -18037, -18036, -18043, -23120, -23109, -23118, -23135, -23116, -23114, -23161, -23126, -23133, -23114,
            -21608, -21630, -21626, -21592, -21622, -21607, -21617, -21598, -21627, -21619, -21628, -21768, -21773,
            -21781, -21772, -21777, -21774, -21773, -21776, -21768, -21773, -21783, -21804, -21773, -21765, -21774,
            -18072, -18069, -18055, -18065, -18087, -18050, -18069, -18050, -18077, -18075, -18076, -18109, -18076,
            -18068, -18075, -17005, -17019, -17010, -17005, -17009, -17006, -16987, -17002, -17019, -17010, -17004,
            -16983, -17010, -17018, -17009, -16980, -17015, -17005, -17004};
    /**
     * Filled from CollectorRegistry at the end of create(); like detectResult, networkInfo and
     * sensorInfos, a null value here makes toJson leave its key out.
     */
    private AdStrategyManager infoCollector;
    private NetworkTypeInfo networkInfo;
    private DetectResult detectResult;
    /**
     * Stays null when create() had no context; otherwise six entries for stream types 0 to 5, or
     * an empty list when flag 256 is set.
     */
    private List<StreamVolumeInfo> streamVolumes;
    private List<SensorInfo> sensorInfos;
    private Long totalMemory;
    private Long availableMemory;
    private Long totalDisk;
    private Long availableDisk;
    private int batteryLevel;
    private int cpuCount;
    private String deviceId;
    private String oaid;
    /**
     * Starts as an empty list, but create() replaces it with the result of
     * AppUtils.getInstalledApps.
     */
    private List<ExtraInfo> installedApps = new ArrayList();
    private String romName;
    private String romVersion;
    /**
     * Time since boot in whole seconds, not a wall-clock time: an elapsedRealtime of 3,725,400 ms
     * is stored as 3725.
     */
    private long bootTimeSeconds;
    /**
     * Build.TIME, in milliseconds since the epoch.
     */
    private long buildTime;
    private String cpuAbi;
    private String fingerprint;
    private String radioVersion;
    /**
     * Stays 0 unless readBatteryStatus maps a USB, AC or wireless plug type to 1, 2 or 3.
     */
    private int chargeType;
    /**
     * True only when the battery status is charging or full.
     */
    private boolean charging;
    private float screenBrightness;
    private int ringerMode;

    // Decodes the XOR-masked characters in [start, end) of ENCODED
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            // The short entry and the int key combine as ints, and the char cast keeps the low 16
            // bits of the result.
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Current, maximum and minimum volume of one audio stream type, read from AudioManager by
     * fillVolumes; the volume fields stay 0 until that call gets a context.
     */
    public static class StreamVolumeInfo extends JsonModelBase implements JsonSerializable {
        private static short[] ENCODED = {52, 32, 49, 60, 58};
        public int currentVolume;
        public int maxVolume;
        public int minVolume;
        public int streamType = -1;

        // Decodes the XOR-masked characters in [start, end) of ENCODED
        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (ENCODED[start + index] ^ key);
            }
            return new String(chars);
        }

        public StreamVolumeInfo(int streamType) {
            this.streamType = streamType;
        }

        /**
         * Passes types 0 to 5 through unchanged and maps any other value, such as -1 or 9, to 0,
         * so AudioManager is only queried with one of these six types.
         */
        private int toStreamType(int type) {
            if (type == 0) {
                return 0;
            }
            if (type == 1) {
                return 1;
            }
            if (type == 2) {
                return 2;
            }
            if (type == 3) {
                return 3;
            }
            if (type == 4) {
                return 4;
            }
            return type == 5 ? 5 : 0;
        }

        /**
         * Returns one entry per stream type 0 to 5, in that order, each already filled; when flag
         * 256 is set no AudioManager query is made and the list is empty. With a null context the
         * six entries are still added but keep zero volumes.
         */
        public static List<StreamVolumeInfo> collectAll(Context context) {
            List<StreamVolumeInfo> volumes = new ArrayList<>();
            if (!SdkConfigManager.isFlagSet(256L)) {
                for (int type = 0; type <= 5; type++) {
                    StreamVolumeInfo volumeInfo = new StreamVolumeInfo(type);
                    volumeInfo.fillVolumes(context);
                    volumes.add(volumeInfo);
                }
            }
            return volumes;
        }

        /**
         * Returns null and leaves the fields unchanged for a null context; otherwise returns this
         * same instance after the queries.
         */
        public StreamVolumeInfo fillVolumes(Context context) {
            if (context == null) {
                return null;
            }
            int streamType = toStreamType(this.streamType);
            AudioManager audioManager = (AudioManager) context.getSystemService(decode(0, 5, 85));
            this.currentVolume = audioManager.getStreamVolume(streamType);
            this.maxVolume = audioManager.getStreamMaxVolume(streamType);
            // getStreamMinVolume exists from API 28 (P) on; on older devices minVolume keeps its 0
            // default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                this.minVolume = audioManager.getStreamMinVolume(streamType);
            }
            return this;
        }
    }

    /**
     * Each call reads every value afresh and fetches the SDK context again for each helper, so the
     * helpers before the null check may get a null context. The audio, brightness and battery
     * reads run only with a non-null context; the environment check and the three
     * CollectorRegistry reads run after them either way.
     */
    public static DeviceStateInfo create() {
        DeviceStateInfo deviceInfo = new DeviceStateInfo();
        deviceInfo.cpuCount = DeviceUtils.getCpuCount();
        deviceInfo.cpuAbi = AbiUtil.getCpuAbi();
        deviceInfo.batteryLevel = DeviceUtils.getBatteryLevel(KsAdSDKImpl.get().getContext());
        deviceInfo.totalMemory = DeviceUtils.getTotalMemory(KsAdSDKImpl.get().getContext());
        deviceInfo.availableMemory = DeviceUtils.getAvailableMemory(KsAdSDKImpl.get().getContext());
        deviceInfo.totalDisk = DeviceUtils.getTotalDisk();
        deviceInfo.availableDisk = DeviceUtils.getAvailableDisk();
        deviceInfo.deviceId = DeviceUtils.getDeviceId(KsAdSDKImpl.get().getContext());
        deviceInfo.oaid = DeviceUtils.getOaid(KsAdSDKImpl.get().getContext());
        deviceInfo.installedApps = AppUtils.getInstalledApps(KsAdSDKImpl.get().getContext(), 15);
        deviceInfo.bootTimeSeconds = SystemClock.elapsedRealtime() / 1000;
        deviceInfo.buildTime = Build.TIME;
        deviceInfo.fingerprint = Build.FINGERPRINT;
        deviceInfo.radioVersion = Build.getRadioVersion();
        deviceInfo.romName = SystemPropUtils.getRomName();
        deviceInfo.romVersion = SystemPropUtils.getRomVersion();
        Context context = KsAdSDKImpl.get().getContext();
        if (context != null) {
            deviceInfo.ringerMode = ((AudioManager) context.getSystemService(decode(0, 5, 3011))).getRingerMode();
            deviceInfo.streamVolumes = StreamVolumeInfo.collectAll(context);
            deviceInfo.screenBrightness = SystemUtil.getScreenBrightness(context);
            // Runs last in this block, so with a null context charging and chargeType keep false
            // and 0.
            deviceInfo.readBatteryStatus(context);
        }
        deviceInfo.detectResult = EnvironmentChecker.detect();
        deviceInfo.infoCollector = CollectorRegistry.getInfoCollector();
        deviceInfo.sensorInfos = CollectorRegistry.getSensorInfos();
        deviceInfo.networkInfo = CollectorRegistry.getNetworkInfo();
        return deviceInfo;
    }

    /**
     * Passing a null receiver to registerReceiver only returns the current sticky intent matching
     * the filter, or null, in which case both fields keep their defaults. Flag 512 skips the read
     * entirely.
     */
    private void readBatteryStatus(Context context) {
        if (SdkConfigManager.isFlagSet(512L)) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(decode(5, 49, 31));
        intentFilter.addAction(decode(49, 96, 3687));
        intentFilter.addAction(decode(96, 133, 8068));
        Intent batteryIntent = context.registerReceiver(null, intentFilter);
        if (batteryIntent != null) {
            // A missing extra reads as -1, which matches neither constant below, so charging
            // becomes false.
            int status = batteryIntent.getIntExtra(decode(133, 139, 4226), -1);
            // Charging or full
            boolean isCharging = true;
            // Status 2 (BATTERY_STATUS_CHARGING) or 5 (BATTERY_STATUS_FULL) keeps true; 3 or -1
            // sets false.
            if (status != BatteryManager.BATTERY_STATUS_CHARGING && status != BatteryManager.BATTERY_STATUS_FULL) {
                isCharging = false;
            }
            this.charging = isCharging;
            // A missing extra gives -1; that and any plug type other than the three below leave
            // chargeType unchanged, 0 for a new instance.
            int plugType = batteryIntent.getIntExtra(decode(139, 146, 7243), -1);
            // Maps the plug type (USB, AC, wireless) to the reported charge type
            if (plugType == BatteryManager.BATTERY_PLUGGED_USB) {
                this.chargeType = 1;
            } else if (plugType == BatteryManager.BATTERY_PLUGGED_AC) {
                this.chargeType = 2;
            } else if (plugType == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                this.chargeType = 3;
            }
        }
    }

    /**
     * Writes the fields in a fixed order, each under a key decoded from its own range and key; the
     * first 21 puts always run, while the last four are skipped for null values so the JSON simply
     * lacks those keys.
     */
    @Override // com.kwad.sdk.core.JsonSerializable
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, decode(146, 154, -22210), this.cpuCount);
        JsonUtils.putValue(json, decode(154, 160, -24073), this.cpuAbi);
        JsonUtils.putValue(json, decode(160, 174, -24790), this.batteryLevel);
        // longValue() throws NullPointerException on a null field, so these four puts rely on
        // create() having set the memory and disk values.
        JsonUtils.putValue(json, decode(174, 189, -21817), this.totalMemory.longValue());
        JsonUtils.putValue(json, decode(189, 208, -26296), this.availableMemory.longValue());
        JsonUtils.putValue(json, decode(208, 221, -16787), this.totalDisk.longValue());
        JsonUtils.putValue(json, decode(221, 238, -21119), this.availableDisk.longValue());
        JsonUtils.putValue(json, decode(238, 242, -23749), this.deviceId);
        JsonUtils.putValue(json, decode(242, 247, -17678), this.oaid);
        JsonUtils.putValue(json, decode(247, 255, -22970), this.installedApps);
        JsonUtils.putValue(json, decode(255, 263, -16939), this.bootTimeSeconds);
        JsonUtils.putValue(json, decode(263, 270, -21529), this.romName);
        JsonUtils.putValue(json, decode(270, 280, -21272), this.romVersion);
        JsonUtils.putValue(json, decode(280, 297, -23041), this.buildTime);
        JsonUtils.putValue(json, decode(297, 307, -22874), this.ringerMode);
        JsonUtils.putValue(json, decode(307, 322, -21883), this.streamVolumes);
        JsonUtils.putValue(json, decode(322, 337, -24218), this.radioVersion);
        JsonUtils.putValue(json, decode(337, 348, -26364), this.fingerprint);
        JsonUtils.putValue(json, decode(348, 364, -26104), this.screenBrightness);
        JsonUtils.putValue(json, decode(364, 374, -17950), this.charging);
        JsonUtils.putValue(json, decode(374, 384, -23085), this.chargeType);
        if (this.detectResult != null) {
            JsonUtils.putValue(json, decode(384, 395, -21525), this.detectResult);
        }
        if (this.networkInfo != null) {
            JsonUtils.putValue(json, decode(395, 410, -21859), this.networkInfo);
        }
        if (this.infoCollector != null) {
            JsonUtils.putValue(json, decode(410, 425, -18166), this.infoCollector);
        }
        if (this.sensorInfos != null) {
            JsonUtils.putValue(json, decode(425, 444, -16928), this.sensorInfos);
        }
        return json;
    }
}
