/*
 * Extends the inherited app information with device details and serializes them into a JSONObject
 * of eleven entries for a report request. EventRequestFactory.buildDeviceInfo sets mcc and mnc
 * from an IdentityManager pair and sets udid from DeviceInfoUtil.getDisplayVersion before toJson
 * is called.
 */
package com.huawei.hms.stats;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailInfo extends AppInfo {
    private static short[] encoded = {234, 199, 218, 216, 234, 195, 208, 199, 9661, 9607, 9615, 9623, 9611, 9661, 9620, 9607,
            9616, 3281, 3299, 3297, 3306, 3307, 3298, 7105, 7155, 7165, 7165, 5244, 5198, 5197, 5184, 2416, 2399, 2382,
            2380, 2372, 2382, 2376, 2378, 2416, 2369, 2382, 2370, 2378, 5278, 5280, 5297, 5297, 5278, 5303, 5284, 5299,
            9703, 9684, 9681, 9690, 9703, 9678, 9693, 9674, 2879, 2851, 2879, 2851, 2877, 2851, 2878, 2877, 2872, 9250,
            9246, 9237, 9244, 9235, 9235, 9240, 9233, 9710, 9693, 9688, 9683, 9710, 9695, 9680, 9692, 9684, 700, 701,
            693, 698, 693, 696, 685, 672, 701, 695, 679, 5317, 5365, 5371, 5363, 5374, 5317, 5358, 5352, 5371, 5369,
            5361, 5363, 5364, 5373, 5317, 5372, 5366, 5371, 5373};

    /**
     * Package-private, like mnc, so other classes in this package can also set it directly; both
     * stay null when nothing sets them.
     */
    String mcc;

    String mnc;

    private String udid;

    // Decodes the characters in [start, end) of the table, each XOR-ed with the key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Keys and values are decoded again on every call. Two entries hold constant decoded
        // values rather than fields. The model is written twice under different keys: once from
        // Build.MODEL at call time and once from the inherited model field. A null field such as
        // an unset mcc leaves its key out, because JSONObject.put removes the mapping for a null
        // value.
        JSONObject info = new JSONObject();

        info.put(decode(0, 8, 181), this.udid);
        info.put(decode(8, 17, 9698), this.packageName);
        info.put(decode(17, 23, 3214), android.os.Build.MODEL);
        info.put(decode(23, 27, 7070), this.mcc);
        info.put(decode(27, 31, 5155), this.mnc);
        info.put(decode(31, 44, 2351), this.instanceId);
        info.put(decode(44, 52, 5313), this.model);
        info.put(decode(52, 60, 9656), decode(60, 69, 2829));
        info.put(decode(69, 77, 9341), this.encodedDeviceId);
        info.put(decode(77, 86, 9649), decode(86, 97, 724));
        info.put(decode(97, 116, 5274), this.version);

        return info;
    }
}
