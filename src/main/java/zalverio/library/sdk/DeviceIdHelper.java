package zalverio.library.sdk;

import android.text.TextUtils;

import zalverio.library.config.AdmAdConfig;

import com.evromex.common.CommonClient;
import com.evromex.common.iinterface.IADData;
import com.evromex.common.iinterface.IExtFunction;
import com.evromex.data.mediastore.MediaStoreIdWriter;
import com.evromex.data.mediastore.ProviderChain;

import java.util.UUID;

/**
 * 设备ID帮助类
 * 负责生成和管理设备唯一标识
 */
public class DeviceIdHelper {
    private static volatile DeviceIdHelper instance;
    private static short[] ENCODED = {992, 994, 1002, 992, 992, 1002, 992, 992, 1002, 992, 992, 1002, 992, 992, 1002, 992,
            992, 8735, 5445, 5440, 5449, 5451, 5446, 5453, 5448, 5441, 5467, 5449, 5445, 5447, 5452, 5453, 5450, 5441,
            5467, 5453, 5440, 9397};
    private String deviceId;

    /**
     * Lazily created. Every caller shares one cached id.
     */
    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取设备ID
     * 优先从本地缓存读取，缓存不存在则生成新的
     */
    public String getDeviceId() {
        // Lookup order is the memory copy, then the value persisted under a fixed key, then the
        // one kept in MediaStore, then a newly generated id (kept in MediaStore too).
        try {
            IExtFunction extFunction = CommonClient.getInstance().getExtFunction();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }

            String key = decode(18, 37, 5380);
            if (extFunction != null) {
                deviceId = extFunction.getSp(key, String.class);
                if (!TextUtils.isEmpty(deviceId)) {
                    return deviceId;
                } else {
                    deviceId = new MediaStoreIdWriter(AdmAdConfig.getInstance().getContext())
                            .resolve(new ProviderChain(() -> generateDeviceId(extFunction)));
                    extFunction.putSp(key, deviceId);
                    return deviceId;
                }
            } else {
                // Without an ext function the id is kept in memory only. A random UUID from this
                // path changes after a process restart.
                deviceId = generateDeviceId(extFunction);
                return deviceId;
            }
        } catch (Exception e) {
            // 出错时返回默认值
        }
        // Any exception returns a fixed one-character value. It is not cached, so the next call
        // tries again.
        return decode(37, 38, 9349);
    }

    /**
     * 生成设备ID
     * 使用IMEI + MAC + AndroidId 的MD5值，如果都没有则生成UUID
     */
    private String generateDeviceId(IExtFunction iExtFunction) {
        // Null parts become "". The MD5 of imei + mac + androidId gives the same id whenever those
        // inputs match.
        String deviceId = null;

        if (iExtFunction != null) {
            IADData iadData = iExtFunction.getADData();
            if (iadData != null) {
                String imei = iadData.getImei();
                if (imei == null) {
                    imei = "";
                }

                String mac = iadData.getMac();
                // This fixed 17-character string is treated as no MAC.
                if (mac == null || decode(0, 17, 976).equalsIgnoreCase(mac)) {
                    mac = "";
                }

                String androidId = iadData.getAndroidId();
                if (androidId == null) {
                    androidId = "";
                }
                deviceId = imei + mac + androidId;

                if (!TextUtils.isEmpty(deviceId)) {
                    deviceId = iExtFunction.getMD5(deviceId);
                }
            }
        }

        if (TextUtils.isEmpty(deviceId)) {
            // Used only when every identifier is empty. Every occurrence of one fixed character is
            // removed from the UUID text.
            deviceId = UUID.randomUUID().toString().replace(decode(17, 18, 8754), "");
        }

        return deviceId;
    }

    // 解码内置的混淆字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }
}
