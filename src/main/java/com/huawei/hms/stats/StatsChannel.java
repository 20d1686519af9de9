/*
 * Keeps the report configuration for four numbered event types of one service, and checks each
 * event against it before handing the event to StatsEventRelay. The constructor creates a
 * ServiceHolder and registers it with ConfigManager under the service name. The setters write into
 * that holder and checkConfig reads from it. Types map to holder slots as 0 to secondary, 1 to
 * primary, 2 to quaternary and 3 to tertiary. updateConfig stores a new ReportConfig in the
 * matching slot, and for type 0 also calls EventStore init for the service. onEvent and
 * reportWithValue test the event name and the type's config first, and only log when either test
 * fails.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;

public class StatsChannel {
    /**
     * Holds the text of every log tag and message in this class. decode reads one slice of it by
     * start, end and key, so each index pair used below must stay in step with this array if it is
     * edited.
     */
    private static short[] encodedStrings = {1557, 1552, 1550, 1582, 1561, 1558, 9597, 9542, 9543, 9540, 9539, 9559, 9550, 9558, 9597, 9537, 9549, 9548, 9540, 9547, 9541, 9597, 9558, 9539, 9541, 8871, 8884, 8867, 8888, 8887, 8872, 8836, 8835, 8861, 8953, 8952, 8939, 8945, 8869, 8872, 8865, 8884, 8939, 8945, 8865, 8867, 8884, 8888, 8895, 8866, 8959, 8945, 8862, 8895, 8893, 8872, 8945, 8885, 8884, 8887, 8880, 8868, 8893, 8869, 8945, 8882, 8894, 8895, 8887, 8888, 8886, 8945, 8882, 8880, 8895, 8945, 8867, 8884, 8865, 8894, 8867, 8869, 8945, 8833, 8867, 8884, 8956, 8888, 8895, 8866, 8869, 8880, 8893, 8893, 8945, 8885, 8880, 8869, 8880, 8959, 1060, 1079, 1056, 1083, 1076, 1067, 1031, 1024, 1054, 1146, 1147, 1128, 1138, 1031, 1024, 1054, 1138, 1073, 1082, 1079, 1073, 1081, 1138, 1076, 1075, 1083, 1086, 1079, 1078, 1148, 1138, 1062, 1067, 1058, 1079, 1128, 1138, 3088, 3093, 3083, 3115, 3100, 3091, 6822, 6791, 6831, 6784, 6799, 6786, 6807, 6810, 6791, 6797, 6813, 6823, 6784, 6813, 6810, 6799, 6784, 6797, 6795, 6848, 6785, 6784, 6844, 6795, 6814, 6785, 6812, 6810, 6854, 6855, 6862, 6791, 6813, 6862, 6795, 6806, 6795, 6797, 6811, 6810, 6795, 6848, 6842, 6831, 6825, 6868, 6862, 6859, 6813, 6850, 6842, 6839, 6846, 6827, 6868, 6862, 6859, 6794, 2212, 2209, 2239, 2207, 2216, 2215, 4380, 4413, 4373, 4410, 4405, 4408, 4397, 4384, 4413, 4407, 4391, 4381, 4410, 4391, 4384, 4405, 4410, 4407, 4401, 4381, 4409, 4388, 4408, 4474, 4390, 4401, 4402, 4390, 4401, 4391, 4412, 4476, 4477, 4474, 4468, 4356, 4405, 4390, 4405, 4409, 4401, 4384, 4401, 4390, 4468, 4407, 4411, 4410, 4402, 4413, 4403, 4468, 4413, 4391, 4468, 4410, 4385, 4408, 4408, 4474, 4352, 4373, 4371, 4468, 4462, 4468, 4465, 4391, 4468, 4472, 4468, 4352, 4365, 4356, 4369, 4468, 4462, 4468, 4465, 4400, 3799, 3830, 3806, 3825, 3838, 3827, 3814, 3819, 3830, 3836, 3820, 3798, 3825, 3820, 3819, 3838, 3825, 3836, 3834, 3798, 3826, 3823, 3827, 3761, 3821, 3834, 3833, 3821, 3834, 3820, 3831, 3767, 3766, 3775, 3830, 3820, 3775, 3834, 3815, 3834, 3836, 3818, 3819, 3834, 3835, 3761, 3787, 3806, 3800, 3775, 3749, 3775, 3770, 3820, 3775, 3763, 3775, 3787, 3782, 3791, 3802, 3775, 3749, 3775, 3770, 3835, 3211, 3228, 3231, 3211, 3228, 3210, 3217, 3281, 3280, 3267, 3289, 3249, 3216, 3256, 3223, 3224, 3221, 3200, 3213, 3216, 3226, 3210, 3245, 3200, 3209, 3228, 3289, 3226, 3224, 3223, 3289, 3222, 3223, 3221, 3200, 3289, 3227, 3228, 3289, 3254, 3241, 3260, 3243, 3256, 3245, 3248, 3254, 3255, 3289, 3285, 3252, 3256, 3248, 3255, 3245, 3256, 3248, 3255, 3289, 3222, 3211, 3289, 3261, 3248, 3263, 3263, 3238, 3241, 3243, 3248, 3247, 3256, 3258, 3232, 3287, 935, 930, 956, 924, 939, 932, 3875, 3842, 3882, 3845, 3850, 3847, 3858, 3871, 3842, 3848, 3864, 3874, 3845, 3864, 3871, 3850, 3845, 3848, 3854, 3909, 3844, 3845, 3886, 3869, 3854, 3845, 3871, 3907, 3842, 3845, 3871, 3915, 3871, 3858, 3867, 3854, 3911, 3915, 3896, 3871, 3865, 3842, 3845, 3852, 3915, 3854, 3869, 3854, 3845, 3871, 3874, 3855, 3911, 3915, 3878, 3850, 3867, 3927, 3896, 3871, 3865, 3842, 3845, 3852, 3911, 3915, 3896, 3871, 3865, 3842, 3845, 3852, 3925, 3915, 3846, 3850, 3867, 3901, 3850, 3847, 3870, 3854, 3906, 3915, 3842, 3864, 3915, 3854, 3859, 3854, 3848, 3870, 3871, 3854, 3909, 3903, 3882, 3884, 3921, 3915, 3918, 3864, 3911, 3903, 3890, 3899, 3886, 3921, 3915, 3918, 3855, 6898, 6910, 6794, 6791, 6798, 6811, 6884, 6910, 7169, 7168, 7211, 7192, 7179, 7168, 7194, 7238, 7239, 7246, 7198, 7183, 7196, 7183, 7171, 7179, 7194, 7179, 7196, 7246, 7171, 7183, 7198, 7224, 7183, 7170, 7195, 7179, 7246, 7193, 7175, 7170, 7170, 7246, 7180, 7179, 7246, 7181, 7170, 7179, 7183, 7196, 7179, 7178, 7232, 7226, 7215, 7209, 7252, 7246, 33, 32, 11, 56, 43, 32, 58, 102, 103, 110, 62, 47, 60, 47, 35, 43, 58, 43, 60, 61, 110, 45, 38, 43, 45, 37, 110, 40, 47, 39, 34, 96, 110, 0, 33, 58, 38, 39, 32, 41, 110, 57, 39, 34, 34, 110, 44, 43, 110, 60, 43, 45, 33, 60, 42, 43, 42, 96, 26, 15, 9, 116, 110, 4915, 4882, 4922, 4885, 4890, 4887, 4866, 4879, 4882, 4888, 4872, 4914, 4885, 4872, 4879, 4890, 4885, 4888, 4894, 4949, 4884, 4885, 4926, 4877, 4894, 4885, 4879, 4947, 4894, 4877, 4894, 4885, 4879, 4914, 4895, 4951, 4955, 4886, 4890, 4875, 4909, 4890, 4887, 4878, 4894, 4946, 4955, 4882, 4872, 4955, 4894, 4867, 4894, 4888, 4878, 4879, 4894, 4949, 4911, 4922, 4924, 4955, 4929, 4955, 8147, 8150, 8136, 8168, 8159, 8144, 6358, 6362, 6363, 6337, 6352, 6349, 6337, 6293, 6364, 6342, 6293, 6363, 6336, 6361, 6361, 6293, 6364, 6363, 6293, 6362, 6363, 6352, 6339, 6352, 6363, 6337, 6293, 1060, 1075, 1086, 1063, 1079, 3404, 3405, 3430, 3413, 3398, 3405, 3415, 3339, 3338, 3331, 3411, 3394, 3409, 3394, 3406, 3398, 3415, 3398, 3409, 3331, 3445, 3426, 3439, 3446, 3430, 3331, 3402, 3408, 3331, 3404, 3413, 3398, 3409, 3407, 3404, 3405, 3396, 3343, 3331, 3392, 3404, 3405, 3415, 3398, 3405, 3415, 3331, 3412, 3402, 3407, 3407, 3331, 3393, 3398, 3331, 3392, 3407, 3398, 3394, 3409, 3398, 3399, 3341, 3447, 3426, 3428, 3353, 3331, 8084, 8085, 8126, 8077, 8094, 8085, 8079, 8147, 8146, 8155, 8075, 8090, 8073, 8090, 8086, 8094, 8079, 8094, 8073, 8072, 8155, 8088, 8083, 8094, 8088, 8080, 8155, 8093, 8090, 8082, 8087, 8149, 8155, 8117, 8084, 8079, 8083, 8082, 8085, 8092, 8155, 8076, 8082, 8087, 8087, 8155, 8089, 8094, 8155, 8073, 8094, 8088, 8084, 8073, 8095, 8094, 8095, 8149, 8111, 8122, 8124, 8129, 8155, 3872, 3841, 3881, 3846, 3849, 3844, 3857, 3868, 3841, 3851, 3867, 3873, 3846, 3867, 3868, 3849, 3846, 3851, 3853, 3873, 3845, 3864, 3844, 3910, 3867, 3853, 3868, 3877, 3849, 3841, 3846, 3868, 3883, 3847, 3846, 3854, 3904, 3905, 3912, 3841, 3867, 3912, 3853, 3856, 3853, 3851, 3869, 3868, 3853, 3852, 3910, 3900, 3881, 3887, 3912, 3922, 3912, 1293, 1288, 1302, 1334, 1281, 1294, 1321, 1288, 1312, 1295, 1280, 1293, 1304, 1301, 1288, 1282, 1298, 1320, 1295, 1298, 1301, 1280, 1295, 1282, 1284, 1320, 1292, 1297, 1293, 1359, 1298, 1284, 1301, 1324, 1280, 1288, 1295, 1301, 1314, 1294, 1295, 1287, 1353, 1352, 1371, 1345, 1282, 1294, 1295, 1287, 1288, 1286, 1345, 1287, 1294, 1299, 1345, 1292, 1280, 1288, 1295, 1301, 1345, 1288, 1298, 1345, 1295, 1300, 1293, 1293, 1344, 3259, 3226, 3250, 3229, 3218, 3231, 3210, 3207, 3226, 3216, 3200, 3258, 3229, 3200, 3207, 3218, 3229, 3216, 3222, 3258, 3230, 3203, 3231, 3293, 3200, 3222, 3207, 3255, 3226, 3221, 3221, 3248, 3228, 3229, 3221, 3291, 3290, 3283, 3226, 3200, 3283, 3222, 3211, 3222, 3216, 3206, 3207, 3222, 3223, 3293, 3239, 3250, 3252, 3283, 3273, 3283, 940, 937, 951, 919, 928, 943, 2064, 2097, 2073, 2102, 2105, 2100, 2081, 2092, 2097, 2107, 2091, 2065, 2102, 2091, 2092, 2105, 2102, 2107, 2109, 2065, 2101, 2088, 2100, 2166, 2091, 2109, 2092, 2076, 2097, 2110, 2110, 2075, 2103, 2102, 2110, 2160, 2161, 2146, 2168, 2107, 2103, 2102, 2110, 2097, 2111, 2168, 2110, 2103, 2090, 2168, 2108, 2097, 2110, 2110, 2056, 2090, 2097, 2094, 2105, 2107, 2081, 2168, 2097, 2091, 2168, 2102, 2093, 2100, 2100, 2169, 290, 259, 299, 260, 267, 262, 275, 286, 259, 265, 281, 291, 260, 281, 286, 267, 260, 265, 271, 291, 263, 282, 262, 324, 281, 271, 286, 293, 282, 271, 280, 297, 261, 260, 268, 322, 323, 330, 259, 281, 330, 271, 274, 271, 265, 287, 286, 271, 270, 324, 318, 299, 301, 336, 330, 3956, 3953, 3951, 3919, 3960, 3959, 3272, 3305, 3265, 3310, 3297, 3308, 3321, 3316, 3305, 3299, 3315, 3273, 3310, 3315, 3316, 3297, 3310, 3299, 3301, 3273, 3309, 3312, 3308, 3246, 3315, 3301, 3316, 3279, 3312, 3301, 3314, 3267, 3311, 3310, 3302, 3240, 3241, 3258, 3232, 3299, 3311, 3310, 3302, 3305, 3303, 3232, 3302, 3311, 3314, 3232, 3311, 3312, 3301, 3314, 3232, 3305, 3315, 3232, 3310, 3317, 3308, 3308, 3233, 8787, 8818, 8794, 8821, 8826, 8823, 8802, 8815, 8818, 8824, 8808, 8786, 8821, 8808, 8815, 8826, 8821, 8824, 8830, 8786, 8822, 8811, 8823, 8757, 8808, 8830, 8815, 8779, 8809, 8830, 8786, 8821, 8808, 8815, 8826, 8823, 8823, 8792, 8820, 8821, 8829, 8755, 8754, 8763, 8818, 8808, 8763, 8830, 8803, 8830, 8824, 8814, 8815, 8830, 8831, 8757, 8783, 8794, 8796, 8737, 8763, 9214, 9211, 9189, 9157, 9202, 9213, 6612, 6645, 6621, 6642, 6653, 6640, 6629, 6632, 6645, 6655, 6639, 6613, 6642, 6639, 6632, 6653, 6642, 6655, 6649, 6613, 6641, 6636, 6640, 6578, 6639, 6649, 6632, 6604, 6638, 6649, 6613, 6642, 6639, 6632, 6653, 6640, 6640, 6623, 6643, 6642, 6650, 6580, 6581, 6566, 6588, 6655, 6643, 6642, 6650, 6645, 6651, 6588, 6650, 6643, 6638, 6588, 6604, 6606, 6617, 6577, 6613, 6610, 6607, 6600, 6621, 6608, 6608, 6588, 6645, 6639, 6588, 6642, 6633, 6640, 6640, 6589};
    /**
     * Set once in the constructor; it keys the ConfigManager registration, the type 2 check and
     * every event relayed.
     */
    private String serviceName;

    // XOR-decodes the slice [i, i2) of encodedStrings with key i3
    private static String decode(int i, int i2, int i3) {
        // The result has i2 - i chars; i2 below i makes this allocation throw, and i2 past the
        // array length makes the loop throw.
        char[] cArr = new char[i2 - i];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    /**
     * Holds the four per-type ReportConfig slots read by getConfigByType and written by the
     * setters; being public, code outside this class can also replace it.
     */
    public ServiceHolder config;

    public StatsChannel(String str) {
        this.serviceName = str;
        this.config = new ServiceHolder(this.serviceName);
        // Called once per StatsChannel, with the same holder object that the setters below modify.
        ConfigManager.getInstance().register(this.serviceName, this.config);
    }

    /**
     * The type numbers do not follow the slot names in order. For example, 0 gives secondary and 1
     * gives primary. Any type outside 0 to 3, such as -1, yields null, which checkConfig counts as
     * not configured.
     */
    private ReportConfig getConfigByType(int i) {
        if (i == 0) {
            return this.config.getSecondary();
        }
        if (i == 1) {
            return this.config.getPrimary();
        }
        if (i == 2) {
            return this.config.getQuaternary();
        }
        if (i != 3) {
            return null;
        }
        return this.config.getTertiary();
    }

    /**
     * Type 2 passes on the service name alone and never reads a slot. Other types pass only when
     * their slot exists and has a non-empty value. For example, type 1 with a primary value of ""
     * fails and logs a warning with 1 appended.
     */
    private boolean checkConfig(int i) {
        String tag = decode(0, 6, 1661);
        if (i == 2) {
            // equals is called on the fixed string, so a null serviceName gives false here rather
            // than throwing.
            if (decode(6, 25, 9506).equals(this.serviceName)) {
                return true;
            }
            SdkLogger.warn(tag, decode(25, 100, 8913));
            return false;
        }
        ReportConfig configByType = getConfigByType(i);
        // TextUtils.isEmpty counts both null and "" as empty, so a slot with no value fails just
        // like a missing slot.
        if (configByType != null && !TextUtils.isEmpty(configByType.getValue())) {
            return true;
        }
        SdkLogger.warn(tag, decode(100, 137, 1106) + i);
        return false;
    }

    /**
     * Makes no name or config check, unlike onEvent, so any type, including the -1 sent by
     * StatsFacade.flush, is forwarded as is.
     */
    public void reportEvent(int i) {
        SdkLogger.info(decode(137, 143, 3192), decode(143, 201, 6894), new Object[]{this.serviceName, i});
        StatsEventRelay.getInstance().reportEvent(this.serviceName, i);
    }

    /**
     * A new ReportConfig built from the argument is stored, not the argument itself. Null clears
     * the slot for that type.
     */
    public void updateConfig(int i, ReportConfig reportConfig) {
        String tag = decode(201, 207, 2252);
        ReportConfig copy;
        if (reportConfig == null) {
            SdkLogger.info(tag, decode(207, 287, 4436), new Object[]{this.serviceName, i});
            copy = null;
        } else {
            copy = new ReportConfig(reportConfig);
        }
        SdkLogger.info(tag, decode(287, 353, 3743), new Object[]{this.serviceName, i});
        // Type 0 is the only branch with a step beyond setting the slot: EventStore init runs for
        // this service after the secondary slot is set.
        if (i == 0) {
            setInstantConfig(copy);
            EventStore.getInstance().init(this.serviceName);
        } else if (i == 1) {
            setSessionConfig(copy);
        } else if (i == 2) {
            setBatchConfig(copy);
        } else if (i != 3) {
            SdkLogger.warn(tag, decode(353, 428, 3321));
        } else {
            setErrorConfig(copy);
        }
    }

    public void onEvent(int i, String str, LinkedHashMap<String, String> linkedHashMap) {
        String tag = decode(428, 434, 975);
        SdkLogger.info(tag, decode(434, 545, 3947), new Object[]{this.serviceName, i});
        // typeLabel sits between the service name and the type number in both warnings below.
        String typeLabel = decode(545, 553, 6878);
        // The event is dropped when its name is not valid or the type's config check fails.
        // Both are tested before the map.
        if (!StatsValidator.isValidName(str) || !checkConfig(i)) {
            SdkLogger.warn(tag, decode(603, 666, 78) + this.serviceName + typeLabel + i);
            return;
        }
        // A map that fails validation does not drop the event. It is sent with null params, which
        // StatsEventRelay turns into an empty JSON object.
        if (!StatsValidator.isValidMap(linkedHashMap)) {
            SdkLogger.warn(tag, decode(553, 603, 7278) + this.serviceName + typeLabel + i);
            linkedHashMap = null;
        }
        // Reached only with a valid name and a passing config check; the relay turns the map into
        // a JSONObject and queues it with StatsManager.
        StatsEventRelay.getInstance().reportEventWithParams(this.serviceName, i, str, linkedHashMap);
    }

    public void reportWithValue(Context context, String str, String str2) {
        String tag = decode(730, 736, 8123);
        SdkLogger.debug(tag, decode(666, 730, 4987) + this.serviceName);
        // A null context ends the call before the name or config are checked.
        if (context == null) {
            SdkLogger.warn(tag, decode(736, 763, 6325));
            return;
        }
        // Proceeds only when the name is valid and type 0 is configured. Otherwise the
        // call is just logged.
        if (StatsValidator.isValidName(str) && checkConfig(0)) {
            // When StatsValidator rejects the value against the 65536 limit, the value is replaced
            // with "" and the event is still sent, not dropped.
            if (!StatsValidator.isLengthWithin(decode(763, 768, 1106), str2, 65536)) {
                SdkLogger.warn(tag, decode(768, 836, 3363) + this.serviceName);
                str2 = "";
            }
            // The relay enqueues this as type 0, the same type that checkConfig(0) tested above.
            StatsEventRelay.getInstance().reportEventWithValue(this.serviceName, context, str, str2);
            return;
        }
        SdkLogger.warn(tag, decode(836, 899, 8187) + this.serviceName);
    }

    /**
     * Writes the type 1 slot, which is primary. A null argument clears the slot and logs a
     * warning; any other value is passed to setPrimary. updateConfig calls this with its new copy,
     * and direct callers can use it too.
     */
    public void setSessionConfig(ReportConfig reportConfig) {
        String tag = decode(956, 962, 1381);
        SdkLogger.debug(tag, decode(899, 956, 3944) + this.serviceName);
        if (reportConfig == null) {
            SdkLogger.warn(tag, decode(962, 1027, 1377));
            this.config.setPrimary(null);
            return;
        }
        this.config.setPrimary(reportConfig);
    }

    /**
     * Writes the type 3 slot, which is tertiary. Null clears the slot after a warning is logged.
     */
    public void setErrorConfig(ReportConfig reportConfig) {
        String tag = decode(1083, 1089, 964);
        SdkLogger.debug(tag, decode(1027, 1083, 3315) + this.serviceName);
        if (reportConfig == null) {
            SdkLogger.warn(tag, decode(1089, 1159, 2136));
            this.config.setTertiary(null);
            return;
        }
        this.config.setTertiary(reportConfig);
    }

    /**
     * Writes the type 0 slot, which is secondary. Unlike the other setters, this clears the slot
     * before logging the warning. A direct call skips the EventStore init that updateConfig runs
     * for type 0.
     */
    public void setInstantConfig(ReportConfig reportConfig) {
        String tag = decode(1214, 1220, 3868);
        SdkLogger.debug(tag, decode(1159, 1214, 362) + this.serviceName);
        if (reportConfig == null) {
            this.config.setSecondary(null);
            SdkLogger.warn(tag, decode(1220, 1283, 3200));
            return;
        }
        this.config.setSecondary(reportConfig);
    }

    /**
     * Writes the type 2 slot, which is quaternary. checkConfig never reads this slot, because type
     * 2 is judged by service name only.
     */
    public void setBatchConfig(ReportConfig reportConfig) {
        String tag = decode(1344, 1350, 9110);
        SdkLogger.debug(tag, decode(1283, 1344, 8731) + this.serviceName);
        if (reportConfig == null) {
            SdkLogger.warn(tag, decode(1350, 1426, 6556));
            this.config.setQuaternary(null);
            return;
        }
        this.config.setQuaternary(reportConfig);
    }
}
