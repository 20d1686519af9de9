/*
 * Assembles one statistics upload as JSON. toJson first checks that records exist and that device,
 * app and SDK info are all set. It nests the app info and the extra into the SDK info, adds the
 * records array, and serializes that data object. The text is converted to bytes, deflated,
 * encrypted with the appId, and placed next to the device JSON in the returned root object. Every
 * failure path logs a warning and returns null. JSONExceptions from building the objects propagate
 * to the caller.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsReportBuilder implements JsonConvertible {
    private static short[] encodedStrings = new short[]{(short) 3881, (short) 3898, (short) 3881, (short) 3874, (short) 3896, (short) 3903, (short) 3859, (short) 3883, (short) 3872, (short) 3875, (short) 3886, (short) 3885, (short) 3872, (short) 3859, (short) 3900, (short) 3902, (short) 3875, (short) 3900, (short) 3881, (short) 3902, (short) 3896, (short) 3877, (short) 3881, (short) 3903, (short) 3698, (short) 3649, (short) 3666, (short) 3673, (short) 3651, (short) 3682, (short) 3655, (short) 3675, (short) 3672, (short) 3670, (short) 3667, (short) 3706, (short) 3672, (short) 3667, (short) 3666, (short) 3675, (short) 289, (short) 300, (short) 296, (short) 301, (short) 300, (short) 315, (short) 8554, (short) 8552, (short) 8565, (short) 8554, (short) 8575, (short) 8552, (short) 8558, (short) 8563, (short) 8575, (short) 8553, (short) 8300, (short) 8319, (short) 8300, (short) 8295, (short) 8317, (short) 8314, (short) 8278, (short) 8298, (short) 8294, (short) 8292, (short) 8292, (short) 8294, (short) 8295, (short) 5536, (short) 5558, (short) 5552, (short) 5559, (short) 5548, (short) 5550, (short) 5603, (short) 5542, (short) 5557, (short) 5542, (short) 5549, (short) 5559, (short) 5603, (short) 5546, (short) 5552, (short) 5603, (short) 5542, (short) 5550, (short) 5555, (short) 5559, (short) 5562, (short) 5615, (short) 5543, (short) 5542, (short) 5551, (short) 5542, (short) 5559, (short) 5542, (short) 5603, (short) 5559, (short) 5547, (short) 5546, (short) 5552, (short) 5603, (short) 5542, (short) 5557, (short) 5542, (short) 5549, (short) 5559, (short) 5994, (short) 6009, (short) 5994, (short) 5985, (short) 6011, (short) 6012, (short) 5628, (short) 5629, (short) 5615, (short) 5508, (short) 5521, (short) 2873, (short) 2858, (short) 2873, (short) 2866, (short) 2856, (short) 2837, (short) 2866, (short) 2874, (short) 2867, (short) 2940, (short) 2873, (short) 2866, (short) 2879, (short) 2862, (short) 2853, (short) 2860, (short) 2856, (short) 2940, (short) 2874, (short) 2877, (short) 2869, (short) 2864, (short) 2873, (short) 2872, (short) 2928, (short) 2862, (short) 2873, (short) 2860, (short) 2867, (short) 2862, (short) 2856, (short) 2940, (short) 2867, (short) 2858, (short) 2873, (short) 2862, (short) 2941, (short) 2485, (short) 2470, (short) 2485, (short) 2494, (short) 2468, (short) 6754, (short) 6752, (short) 6769, (short) 6727, (short) 6764, (short) 6769, (short) 6751, (short) 6764, (short) 6773, (short) 6701, (short) 6700, (short) 6719, (short) 6693, (short) 6736, (short) 6763, (short) 6774, (short) 6768, (short) 6773, (short) 6773, (short) 6762, (short) 6775, (short) 6769, (short) 6752, (short) 6753, (short) 6693, (short) 6758, (short) 6762, (short) 6753, (short) 6764, (short) 6763, (short) 6754, (short) 6693, (short) 6719, (short) 6693, (short) 6768, (short) 6769, (short) 6755, (short) 6696, (short) 6717, (short) 8273, (short) 8275, (short) 8280, (short) 8281, (short) 8272, (short) 8220, (short) 8277, (short) 8274, (short) 8220, (short) 8267, (short) 8270, (short) 8275, (short) 8274, (short) 8283, (short) 8220, (short) 8282, (short) 8275, (short) 8270, (short) 8273, (short) 8285, (short) 8264, (short) 6798, (short) 6831, (short) 6836, (short) 6880, (short) 6824, (short) 6817, (short) 6838, (short) 6821, (short) 6880, (short) 6817, (short) 6819, (short) 6836, (short) 6825, (short) 6831, (short) 6830, (short) 6789, (short) 6838, (short) 6821, (short) 6830, (short) 6836, (short) 6880, (short) 6836, (short) 6831, (short) 6880, (short) 6835, (short) 6821, (short) 6830, (short) 6820};
    /**
     * Passed to the cipher as the first argument when the payload is encrypted.
     */
    private String appId;
    private AppInfo appInfo;
    private BaseExtendedEventInfo deviceInfo;
    /**
     * Starts as "" and never becomes null, because setExtra ignores null.
     */
    private String extra = "";
    private List<JsonRecord> records;
    private JsonConvertible sdkInfo;

    /**
     * Accepts a CommonEventInfo but stores it as a JsonConvertible; toJson needs only its toJson
     * method.
     */
    public void setSdkInfo(CommonEventInfo info) {
        this.sdkInfo = info;
    }

    public StatsReportBuilder(String appId) {
        this.appId = appId;
    }

    public void setDeviceInfo(BaseExtendedEventInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * A null argument keeps the previous value, so new JSONObject(extra) in toJson is never handed
     * null.
     */
    public void setExtra(String extra) {
        if (extra != null) {
            this.extra = extra;
        }
    }

    /**
     * The list is kept by reference, so later changes to it are seen by the next toJson.
     */
    public void setRecords(List<JsonRecord> records) {
        this.records = records;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        String msg;
        String extraName = decode(0, 24, 3916);
        String TAG = decode(24, 40, 3639);
        // Null and empty record lists are both rejected before any other field is checked.
        if (this.records == null || this.records.size() == 0) {
            msg = decode(221, 249, 6848);
        } else if (this.deviceInfo == null || this.appInfo == null || this.sdkInfo == null) {
            msg = decode(200, 221, 8252);
        } else {
            // The root ends up with only two entries: the device JSON and the encrypted data
            // string. The SDK info and records reach it only inside the encrypted payload.
            JSONObject reportRoot = new JSONObject();
            JSONObject deviceJson = this.deviceInfo.toJson();
            reportRoot.put(decode(40, 46, 329), deviceJson);
            JSONObject dataJson = new JSONObject();
            // App info and extra are added to the object returned by sdkInfo.toJson().
            JSONObject infoJson = this.sdkInfo.toJson();
            JSONObject appJson = this.appInfo.toJson();
            infoJson.put(decode(46, 56, 8474), appJson);
            // The extra is stored as a JSON object when it parses as one, otherwise as plain text.
            try {
                // With the default "", parsing throws, so the empty string is stored as plain
                // text. A value like {"a":1} is stored as a nested object.
                infoJson.put(extraName, new JSONObject(this.extra));
            } catch (JSONException e) {
                infoJson.put(extraName, this.extra);
            }
            dataJson.put(decode(56, 69, 8201), infoJson);
            JSONArray rs = new JSONArray();
            // Records are added in list order. A record whose toJson returns null is skipped with
            // a warning, so the array can be shorter than the list or even empty.
            for (JsonRecord r : this.records) {
                JSONObject ro = r.toJson();
                if (ro != null) {
                    rs.put(ro);
                } else {
                    SdkLogger.w(TAG, decode(69, 108, 5571));
                }
            }
            dataJson.put(decode(108, 114, 5903), rs);
            String content = dataJson.toString();
            try {
                // The pipeline runs as string, then bytes in the charset named by the decoded
                // entry, then deflate, then encrypt with appId. The charset lookup is the only
                // step whose failure is caught here.
                String data = CryptoProvider.getInstance().getCipher(CryptoProvider.CipherMode.DEFAULT).encrypt(this.appId, StatsIoUtils.deflate(content.getBytes(decode(114, 119, 5545))));
                // A null or empty cipher result is treated as failure: the message is set and the
                // code falls through to the shared warning and null return.
                if (!TextUtils.isEmpty(data)) {
                    reportRoot.put(decode(156, 161, 2512), data);
                    return reportRoot;
                }
                msg = decode(119, 156, 2908);
            } catch (UnsupportedEncodingException e) {
                // Thrown by getBytes when the named charset is not supported.
                msg = decode(161, 200, 6661);
            }
        }
        // Reached only on failure paths; the success path returns early above.
        SdkLogger.w(TAG, msg);
        return null;
    }

    // Decodes a string from the XOR-encoded table.
    private static String decode(int i, int end, int offset) {
        char[] chars = new char[(end - i)];
        for (int j = 0; j < end - i; j++) {
            chars[j] = (char) (encodedStrings[i + j] ^ offset);
        }
        return new String(chars);
    }
}
