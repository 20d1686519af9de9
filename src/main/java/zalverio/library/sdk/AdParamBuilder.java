package zalverio.library.sdk;

import zalverio.library.config.AdmAdConfig;
import zalverio.library.info.AppVersionUtil;
import zalverio.library.info.NetworkUtils;
import zalverio.library.info.NetworkUtils.WifiDetails;
import zalverio.library.info.PropertyUtil;
import zalverio.library.info.RomInfo;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evromex.common.CommonClient;
import com.evromex.common.iinterface.IADData;
import com.evromex.common.iinterface.IExtFunction;
import com.evromex.common.model.DgCo;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告参数构建器
 * 负责构建上报参数、签名参数等
 */
public class AdParamBuilder {
    /**
     * Every string is the slice [start, end) of this table, each entry XORed with one key. The
     * slices used below follow each other, so inserting or removing entries shifts every later
     * range. For example, decode(432, 437, k) reads five entries.
     */
    private static short[] ENCODED = {6991, 6979, 6977, 6986, 6987, 6988, 6983, 9826, 9841, 9830, 9831, 9853, 9851, 9850,
            4620, 4609, 1228, 1232, 1615, 1619, 1622, 1605, 1618, 1619, 1609, 1615, 1614, 8677, 8692, 8692, 8690, 8673,
            8694, 8695, 8685, 8683, 8682, 4512, 4527, 4517, 4531, 4526, 4520, 4517, 4520, 4517, 7466, 7470, 7462, 7466,
            9903, 9891, 9889, 1096, 1100, 1106, 1096, 3608, 3603, 3586, 3585, 3609, 3588, 3613, 7496, 7519, 8371, 8369,
            8378, 8379, 8370, 9758, 9741, 9734, 9740, 9735, 9754, 5967, 5954, 5975, 7326, 7324, 7317, 3256, 3241, 3243,
            3235, 3241, 3247, 3245, 2843, 2828, 2819, 2878, 2829, 2842, 2843, 2817, 2823, 2822, 9494, 9484, 9499, 9484,
            9488, 5100, 5105, 5098, 5094, 5101, 5111, 5090, 5111, 5098, 5100, 5101, 4547, 4573, 4562, 4573, 4570, 4565,
            4569, 4561, 3078, 3096, 3095, 3096, 3100, 3088, 3090, 1904, 1899, 1902, 1899, 1898, 1906, 1899, 2447, 2450,
            2448, 2443, 2456, 2447, 2446, 2452, 2450, 2451, 9407, 9395, 9393, 9388, 9384, 9397, 9393, 9401, 9622, 9611,
            9674, 9606, 9617, 9613, 9608, 9600, 9674, 9600, 9605, 9616, 9601, 9674, 9617, 9616, 9607, 2026, 8400, 8320,
            8348, 8402, 537, 592, 588, 585, 602, 589, 588, 598, 592, 593, 514, 7929, 7870, 7855, 7855, 7849, 7866, 7853,
            7852, 7862, 7856, 7857, 7906, 7534, 7465, 7462, 7468, 7482, 7463, 7457, 7468, 7457, 7468, 7541, 6045, 6098,
            6102, 6110, 6098, 6022, 5370, 5297, 5309, 5311, 5345, 1234, 1181, 1177, 1159, 1181, 1225, 2585, 2641, 2650,
            2635, 2632, 2640, 2637, 2644, 2562, 9055, 8970, 8989, 9028, 5855, 5770, 5786, 5771, 5788, 5788, 5783, 5774,
            5776, 5789, 5773, 5777, 5828, 9968, 9893, 9909, 9892, 9907, 9907, 9912, 9918, 9907, 9919, 9905, 9918, 9890,
            9963, 6722, 6665, 6667, 6656, 6657, 6664, 6745, 2673, 2618, 2614, 2612, 2623, 2622, 2617, 2610, 2666, 9096,
            9167, 9182, 9182, 9159, 9162, 9107, 1785, 1707, 1708, 1762, 8123, 8174, 8180, 8186, 8179, 8096, 8120, 8178,
            8191, 8170, 8099, 9680, 9626, 9624, 9617, 9675, 2729, 2815, 2798, 2796, 2788, 2798, 2792, 2794, 2738, 7565,
            7626, 7631, 7647, 7634, 7643, 7630, 7574, 1962, 2047, 2024, 2023, 2010, 2025, 2046, 2047, 2021, 2019, 2018,
            1969, 4854, 4844, 4859, 4844, 4848, 9201, 9144, 9142, 9150, 9139, 9194, 7964, 8012, 8027, 8019, 8030, 7943,
            9102, 9165, 9156, 9161, 9176, 9179, 9165, 9212, 9153, 9157, 9165, 9109, 7083, 7163, 7140, 7163, 7138, 7166,
            7161, 7138, 7167, 7144, 7163, 7144, 7167, 7088, 5678, 5759, 5729, 5742, 5729, 5734, 5737, 5733, 5741, 5685,
            8405, 8324, 8346, 8341, 8346, 8350, 8338, 8336, 8398, 7523, 7544, 7549, 7544, 7545, 7521, 7544, 8173, 8121,
            8100, 8102, 8125, 8110, 8121, 8120, 8098, 8100, 8101, 8182, 4309, 4240, 4252, 4254, 4227, 4231, 4250, 4254,
            4246, 4302, 3147, 3157, 3160, 3144, 3156, 2795, 2790, 2794, 2788, 2795, 2807, 8264, 8262, 8270, 8259, 5292,
            5307, 5299, 5310, 8287, 8278, 8283, 8266, 8265, 8287, 8302, 8275, 8279, 8287, 6355, 6348, 6355, 6346, 6358,
            6353, 6346, 6359, 6336, 6355, 6336, 6359, 9726, 9714, 9712, 9723, 9722, 9725, 9718, 9719, 9726, 9699};
    /**
     * Created at class load, so getInstance always returns this one object.
     */
    private static final AdParamBuilder INSTANCE = new AdParamBuilder();

    private String extraParamOne = null;
    private String extraParamTwo = null;
    /**
     * -1 means the property has not been read yet. 0 means it was read but could not be parsed. A
     * positive value is milliseconds.
     */
    private long cacheTimeoutMillis = -1;

    /**
     * The three fields below are filled on first use and reused for the life of the singleton.
     * They are fetched again only while still null.
     */
    private WifiDetails wifiInfo;
    private String simInfo;
    private String appInfo;

    private AdParamBuilder() {
    }

    public static synchronized AdParamBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * 构建上报参数Map
     */
    public Map<String, String> buildReportParams() {
        // Returns an empty map, never null, when there is no ext function or it has no ADData.
        IExtFunction iExtFunction = CommonClient.getInstance().getExtFunction();

        IADData iadData = null;
        // 0 doubles as "no ext function", so a machine id of 0 is never sent.
        long machineId = 0;

        if (iExtFunction != null) {
            iadData = iExtFunction.getADData();
            machineId = iExtFunction.getMachineId();
        }

        Map<String, String> params = new HashMap<>();

        if (iadData == null) {
            return params;
        }

        // 屏幕尺寸
        params.put(decode(432, 437, 3132), iadData.getScreenWidth() + "");
        params.put(decode(437, 443, 2691), iadData.getScreenHeight() + "");

        // 填充基础参数
        fillAdData(iadData, params);

        // OAID/VAID
        params.put(decode(443, 447, 8231), getOaid());
        // Null OAID/VAID become "", so both keys are always present.
        params.put(decode(447, 451, 5338), getVaid());

        // 开机时长
        params.put(decode(451, 461, 8250), String.valueOf(SystemClock.elapsedRealtime()));

        // APP版本号
        params.put(decode(461, 473, 6309), getInstance().getAppInfo());

        // 机器号
        if (machineId != 0) {
            params.put(decode(473, 483, 9619), machineId + "");
        }

        return params;
    }

    /**
     * Builds a fresh map on every call. Callers may modify the result.
     */
    public Map<String, String> getReportParams() {
        return buildReportParams();
    }

    /**
     * 填充广告数据到参数Map
     */
    private void fillAdData(IADData iadData, Map<String, String> params) {
        // Values from IADData may be null. HashMap stores null values as they are.
        String deviceId = getDeviceId();

        params.put(decode(0, 7, 6946), deviceId);
        params.put(decode(7, 14, 9748), iadData.getAppVersion());
        params.put(decode(14, 16, 4709), "");
        params.put(decode(16, 18, 1187), iadData.getOs());
        params.put(decode(18, 27, 1568), iadData.getOsVersion());
        // The same app version is stored under a second key.
        params.put(decode(27, 37, 8580), iadData.getAppVersion());
        params.put(decode(37, 46, 4545), iadData.getAndroidId());
        params.put(decode(46, 50, 7491), iadData.getImei());
        params.put(decode(50, 53, 9922), iadData.getMac());
        params.put(decode(53, 57, 1057), iadData.getImsi());
        params.put(decode(57, 64, 3702), iadData.getNetwork());
        // If the value is fractional, the cast drops the fraction first, so 420.7 is sent as
        // "420".
        params.put(decode(64, 66, 7483), (int) iadData.getDensityDpi() + "");
        params.put(decode(66, 71, 8414), iadData.getModel());
        params.put(decode(71, 77, 9832), iadData.getManufacturer());
        params.put(decode(77, 80, 5923), iadData.getLat());
        params.put(decode(80, 83, 7410), iadData.getLng());
        params.put(decode(83, 90, 3272), iadData.getAppPackageName());
        params.put(decode(90, 100, 2920), decode(100, 105, 9506));

        // 横竖屏
        params.put(decode(105, 116, 4995), getOrientation() + "");

        // Wifi信息
        WifiDetails wifiInfo = getWifiInfo();
        // Wi-Fi keys are left out, not sent empty, when a field is missing.
        if (wifiInfo != null) {
            if (!TextUtils.isEmpty(wifiInfo.ssid)) {
                params.put(decode(116, 124, 4532), wifiInfo.ssid + "");
            }

            if (!TextUtils.isEmpty(wifiInfo.macAddress)) {
                params.put(decode(124, 131, 3185), wifiInfo.macAddress + "");
            }
        }

        // SIM卡信息
        String simInfo = getSimInfo();
        // SIM info equal to a fixed string is treated the same as no SIM info.
        if (!TextUtils.isEmpty(simInfo) && !decode(131, 138, 1797).equals(simInfo)) {
            params.put(decode(138, 148, 2557), simInfo + "");
        }

        // 广告缓存时间
        long cacheTimeoutMillis = readCacheTimeout();
        // Sent only when positive. Both "not set" and "unparseable" give 0 here.
        if (cacheTimeoutMillis > 0) {
            params.put(decode(148, 156, 9436), cacheTimeoutMillis + "");
        }
    }

    /**
     * 获取横竖屏状态
     */
    public int getOrientation() {
        // Returns 1 only for landscape. Portrait, undefined, or any failure (for example a missing
        // context) gives 0.
        try {
            Configuration configuration = AdmAdConfig.getInstance().getContext().getResources().getConfiguration();
            if (configuration != null && Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 构建签名参数字符串
     */
    public String buildSignString(String appKey, String rt) {
        // Returns "" when there is no ADData. iadData can be set only through iExtFunction, so
        // iExtFunction is non-null past that check.
        IExtFunction iExtFunction = CommonClient.getInstance().getExtFunction();
        IADData iadData = null;

        if (iExtFunction != null) {
            iadData = iExtFunction.getADData();
        }

        if (iadData == null) {
            return "";
        }

        // Read once so the timestamp field and the md5 input agree. With t = 1000 and
        // extraParamTwo "x", the hash input is "1000x". A null extraParamTwo gives "1000null".
        long t = System.currentTimeMillis();

        StringBuilder str = new StringBuilder(appKey);
        // The field order here defines the string, so any reorder changes the result. A null
        // getter or extraParamOne is appended as "null".
        str.append(decode(174, 178, 8431)).append(iadData.getOs())
                .append(decode(178, 189, 575)).append(iadData.getOsVersion())
                .append(decode(189, 201, 7903)).append(iadData.getAppVersion())
                .append(decode(201, 212, 7496)).append(iadData.getAndroidId())
                .append(decode(212, 218, 6075)).append(iadData.getImei())
                .append(decode(218, 223, 5340)).append(iadData.getMac())
                .append(decode(223, 229, 1268)).append(iadData.getImsi())
                .append(decode(229, 238, 2623)).append(iadData.getNetwork())
                .append(decode(238, 242, 9081)).append(iadData.getDensityDpi())
                .append(decode(242, 255, 5881)).append(iadData.getScreenWidth())
                .append(decode(255, 269, 9942)).append(iadData.getScreenHeight())
                .append(decode(269, 276, 6756)).append(iadData.getModel())
                .append(decode(276, 285, 2647)).append(getDeviceId())
                .append(decode(285, 292, 9134)).append(getExtraParamOne())
                .append(decode(292, 296, 1759)).append(t)
                .append(decode(296, 302, 8093)).append(iExtFunction.md5(t + getExtraParamTwo()))
                .append(decode(302, 307, 8094)).append(iadData.getLat())
                .append(decode(307, 312, 9718)).append(iadData.getLng())
                .append(decode(312, 321, 2703)).append(iadData.getAppPackageName())
                .append(decode(321, 329, 7595)).append(rt)
                .append(decode(329, 341, 1932))
                .append(decode(341, 346, 4802))
                .append(decode(346, 352, 9175)).append(getOaid())
                .append(decode(352, 358, 7994)).append(getVaid())
                .append(decode(358, 370, 9128)).append(SystemClock.elapsedRealtime())
                .append(decode(370, 384, 7053)).append(getInstance().getAppInfo());

        // Wifi信息
        WifiDetails wifiInfo = getWifiInfo();
        // These optional fields come last, in a fixed order, under the same conditions as in
        // fillAdData.
        if (wifiInfo != null) {
            if (!TextUtils.isEmpty(wifiInfo.ssid)) {
                str.append(decode(384, 394, 5640)).append(wifiInfo.ssid);
            }

            if (!TextUtils.isEmpty(wifiInfo.macAddress)) {
                str.append(decode(394, 403, 8435)).append(wifiInfo.macAddress);
            }
        }

        // SIM卡信息
        String simInfo = getSimInfo();
        if (!TextUtils.isEmpty(simInfo) && !decode(403, 410, 7446).equals(simInfo)) {
            str.append(decode(410, 422, 8139)).append(simInfo);
        }

        // 广告缓存时间
        long cacheTimeoutMillis = readCacheTimeout();
        if (cacheTimeoutMillis > 0) {
            str.append(decode(422, 432, 4339)).append(cacheTimeoutMillis);
        }

        return str.toString();
    }

    private String getOaid() {
        String oaid = AdmAdConfig.getInstance().getOaid();
        if (oaid == null) {
            oaid = "";
        }
        return oaid;
    }

    private String getVaid() {
        String vaid = AdmAdConfig.getInstance().getVaid();
        if (vaid == null) {
            vaid = "";
        }
        return vaid;
    }

    public String getExtraParamOne() {
        return extraParamOne;
    }

    public void setExtraParamOne(String extraParamOne) {
        this.extraParamOne = extraParamOne;
    }

    public String getExtraParamTwo() {
        return extraParamTwo;
    }

    public void setExtraParamTwo(String extraParamTwo) {
        this.extraParamTwo = extraParamTwo;
    }

    public String getUserAgent() {
        return UserAgentHolder.getInstance().getUserAgent();
    }

    public String getDeviceId() {
        return DeviceIdHelper.getInstance().getDeviceId();
    }

    private long readCacheTimeout() {
        // The property is read only once per process. Any later value, including 0 after a parse
        // failure, is returned from the field.
        if (this.cacheTimeoutMillis != -1) {
            return this.cacheTimeoutMillis;
        }
        String value = PropertyUtil.get(decode(156, 173, 9700), decode(173, 174, 2010));
        try {
            // The property is in seconds. "30" becomes 30000. A negative value is cached but never
            // sent, because senders require > 0.
            this.cacheTimeoutMillis = Long.parseLong(value) * 1000L;
        } catch (Exception e) {
            e.printStackTrace();
            this.cacheTimeoutMillis = 0;
        }

        return this.cacheTimeoutMillis;
    }

    private WifiDetails getWifiInfo() {
        if (wifiInfo == null) {
            DgCo dgCo = CommonClient.getInstance().getDgCo();
            // With no DgCo config, Wi-Fi details are requested. Otherwise the config flag decides.
            boolean getWifiInfo = dgCo == null || dgCo.isCanGetWifiInfo();
            wifiInfo = NetworkUtils.getWifiDetails(getWifiInfo);
        }
        return wifiInfo;
    }

    private String getSimInfo() {
        if (simInfo == null) {
            simInfo = RomInfo.getDisplayName();
        }
        return simInfo;
    }

    private String getAppInfo() {
        if (appInfo == null) {
            appInfo = AppVersionUtil.getAppVersionCode(AdmAdConfig.getInstance().getContext());
        }
        return appInfo;
    }

    // 解码内置的混淆字符串
    private static String decode(int start, int end, int key) {
        // end must not be less than start, and both must lie within ENCODED, or this throws. Each
        // short is XORed and then narrowed to a char.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }
}
