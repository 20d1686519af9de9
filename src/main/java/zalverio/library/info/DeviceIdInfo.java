package zalverio.library.info;

import android.text.TextUtils;

/**
 *  设备标识信息：androidID、IMSI、IMEI、MEID、OAID等
 */
public class DeviceIdInfo {

    private static short[] encoded = {22236, 16835, 16678, 23849, 17591, -19036, 29961, -28268, 16885, 16403, 4623, 16844,
            -27938, 32386, 29169, 4688, 4682, 4686, 16706, 4149};

    private String androidId = "";
    private String imsi = "";
    private String imei = "";
    private String meid = "";
    private String serial = "";
    private String deviceId = "";
    private String extra = "";
    private String oaid = "";
    private int width, height;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }


    public void setAndroidId(String androidId) {
        this.androidId = androidId;

    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    /**
     * Returns imei and meid joined by a one-char separator when both are set, imei alone when only
     * it is set, and deviceId otherwise. Either id equal to one of the two decoded marker values
     * also falls back to deviceId.
     */
    public String getCombinedId() {
        String marker = decode(0, 6, 9204);
        // equals is called on the marker, so a null imei or meid does not throw here.
        if (!marker.equals(imei)) {
            String otherMarker = decode(6, 19, 4643);
            if (!otherMarker.equals(imei) && !marker.equals(meid) && !otherMarker.equals(meid)) {
                if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(meid)) {
                    return imei + decode(19, 20, 4121) + meid;
                }
                if (!TextUtils.isEmpty(imei)) {
                    return imei;
                }
            }
        }
        return deviceId;
    }

    /**
     * 返回deviceId，如果不满15位，返回imei或者meid
     */
    public String getDeviceId() {
        // Example: a 10-char deviceId, a 15-char imei and a 14-char meid give the imei; if meid
        // also has 15 or more chars it wins, being checked last. A short deviceId is returned
        // unchanged when neither qualifies.
        String result = deviceId;
        if(TextUtils.isEmpty(result) || result.length() < 15) {
            if (!TextUtils.isEmpty(imei) && imei.length() >= 15) {
                result = imei;
            }
            if (!TextUtils.isEmpty(meid) && meid.length() >= 15) {
                result = meid;
            }
        }
        return result;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }
}
