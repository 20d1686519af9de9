package cn.zalretro.materialutil.service;

import android.content.Context;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.util.ADSuyiPackageUtil;
import cn.zalretro.materialutil.model.Material;
import cn.zalretro.materialutil.request.ReportHttpClient;
import cn.zalretro.materialutil.request.listener.HandlerResponseListener;
import cn.zalretro.materialutil.request.listener.ResponseListener;
import cn.zalretro.materialutil.util.Logger;
import cn.zalretro.materialutil.util.HexDigest;

import com.evromex.common.CommonClient;

import java.util.HashMap;
import java.util.Map;

public class ReportServiceImpl implements ReportService {
    private static short[] encoded = {1529, 1530, 1510, 1515, 1529, 1506, 1515, 1518, 2476, 2480, 2480, 2484, 2558,
            2539, 2539, 2464, 2471, 2538, 2549, 2549, 2544, 2464, 2465, 2482, 2538, 2471, 2475, 2473, 2539, 2472, 2475,
            2467, 2537, 2477, 2473, 2469, 2467, 2465, 2539, 472, 475, 468, 468, 479, 456, 1840, 1836, 1836, 1832, 1890,
            1911, 1911, 1849, 1832, 1841, 1910, 1852, 1851, 1910, 1897, 1897, 1900, 1852, 1853, 1838, 1910, 1851, 1847,
            1845, 1911, 1844, 1847, 1855, 1909, 1841, 1845, 1849, 1855, 1853, 1909, 1850, 1849, 1846, 1846, 1853, 1834,
            1911, 3257, 3251, 3248, 3240, 8568, 8548, 8548, 8544, 8490, 8511, 8511, 8561, 8544, 8569, 8510, 8564, 8563,
            8510, 8481, 8481, 8484, 8564, 8565, 8550, 8510, 8563, 8575, 8573, 8511, 8572, 8575, 8567, 8509, 8569, 8573,
            8561, 8567, 8565, 8509, 8569, 8574, 8566, 8575, 8547, 8548, 8546, 8565, 8561, 8573, 8511, 7300, 7296, 7411,
            7417, 7415, 7414, 7299, 7299, 7412, 7412, 7415, 7303, 7413, 7410, 7296, 7417, 7416, 7299, 7303, 7412, 7417,
            7413, 7410, 7414, 7417, 7303, 7416, 7408, 7303, 7301, 7416, 7303, 10159, 10203, 10194, 10206, 10207, 10205,
            10206, 10159, 10155, 10152, 10202, 10207, 10206, 10200, 10194, 10207, 10152, 10205, 10200, 10201, 10195,
            10207, 10205, 10202, 10202, 10202, 10203, 10207, 10194, 10156, 10206, 10194, 8369, 8386, 8373, 8371, 8389,
            8376, 8372, 8386, 8376, 8368, 8371, 8377, 8372, 8372, 8387, 8370, 8376, 8370, 8388, 8375, 8368, 8389, 8368,
            8388, 8388, 8375, 8388, 8376, 8371, 8389, 8375, 8369, 605, 600, 589, 600, 4141, 4138, 5449, 5458, 5462,
            5464, 5459, 8963, 8975, 8973, 8966, 8967, 8960, 8971, 8999, 8970, 7171, 3240, 3246, 3257, 3254, 3250, 3247,
            8381, 8368, 8082, 8094, 8092, 8087, 8086, 8081, 8090, 8118, 8091, 9677, 3034, 3025, 3036, 3034, 3026, 7075,
            7157, 7160, 7073, 7223, 7292, 7280, 7282, 7289, 7288, 7295, 7284, 7256, 7285, 7212, 9487, 9544, 9492, 7816,
            7812, 7814, 7821, 7820, 7819, 7808, 7852, 7809, 7943, 7958, 7956, 7964, 7958, 7952, 7954, 7993, 7958, 7962,
            7954, 3188, 3185, 3141, 3193, 3188, 3169, 3187, 3194, 3175, 3192, 4610, 4615, 4663, 4634, 4627, 4614, 798,
            777, 774, 827, 776, 799, 798, 772, 770, 771, 2380, 2399, 2380, 2375, 2397, 8874, 8878, 8866, 8868, 8870,
            8842, 8871, 164, 185, 164, 188, 181, 224, 1792, 1821, 1792, 1816, 1809, 1861, 9736, 9741, 9765, 9734, 9742,
            9801, 9755, 9740, 9752, 9756, 9740, 9754, 9757, 9801, 9753, 9736, 9755, 9736, 9732, 9754, -9869, 9736, 9741,
            9789, 9744, 9753, 9740, -9869, 6924, 6943, 6924, 6919, 6941, -7053, 8121, 8124, 8084, 8119, 8127};

    public static final Map<String, String> reportUrls = new HashMap<>();
    public static final Map<String, String> signKeys = new HashMap<>();

    {
        String first = decode(0, 8, 1418);
        reportUrls.put(first, decode(8, 39, 2500));
        String second = decode(39, 45, 442);
        reportUrls.put(second, decode(45, 87, 1880));
        String third = decode(87, 91, 3295);
        reportUrls.put(third, decode(91, 137, 8464));

        signKeys.put(first, decode(137, 169, 7361));
        signKeys.put(second, decode(169, 201, 10218));
        signKeys.put(third, decode(201, 233, 8320));
    }

    @Override
    public void uploadMaterial(final String adType, Material material, HandlerResponseListener responseListener) {
        long machineId = CommonClient.getInstance().getExtFunction().getMachineId();
        Map params = new HashMap<>(7);
        params.put(decode(260, 262, 8404), material.getId());
        params.put(decode(262, 271, 8191), String.valueOf(machineId));
        params.put(decode(271, 272, 9644), material.getMaterialKey());
        String url = reportUrls.get(adType) + decode(272, 277, 3001);
        url += decode(277, 281, 7068) + material.getId();
        url += decode(281, 292, 7185) + machineId;
        url += decode(292, 295, 9513) + material.getMaterialKey();
        ReportHttpClient.getInstance().send(url, null, params, responseListener);
    }

    @Override
    public void sendMaterial(String adType, Material material) {
        if (material == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>(4);
        long machineId = CommonClient.getInstance().getExtFunction().getMachineId();
        long seconds = System.currentTimeMillis() / 1000L;
        params.put(decode(233, 237, 569), material.getData());
        params.put(decode(237, 239, 4185), seconds);
        String sign = HexDigest.digestHex((material.getId() + signKeys.get(adType) + seconds).getBytes());
        params.put(decode(239, 244, 5437), sign);
        params.put(decode(244, 253, 9070), machineId);
        params.put(decode(253, 254, 7266), material.getMaterialKey());
        String url = reportUrls.get(adType) + decode(254, 260, 3291);
        ReportHttpClient.getInstance().sendRequest(url, params, null, new ResponseListener() {
            private short[] encoded = {4228, 4226, 4245, 4250, 4254, 4227, 4311, 4248, 4249, 4261, 4242, 4228,
                    4226, 4251, 4227, 4260, 4226, 4244, 4244, 4242, 4228, 4228, 4311, 4229, 4242, 4228, 4226, 4251,
                    4227, -4115};

            @Override
            protected void onResponse(String response) {
                Logger.debug(decode(0, 30, 4343) + response);
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
    }

    @Override
    public void reportSdkInfo(String adType, String adPosition, String sceneId, String materialId) {
        Map<String, Object> params = new HashMap<>(9);
        long machineId = CommonClient.getInstance().getExtFunction().getMachineId();

        Context context = ADSuyiSdk.getInstance().getContext();
        params.put(decode(295, 304, 7909), machineId);
        String packageName = ADSuyiPackageUtil.getPackageName(context);
        params.put(decode(304, 315, 8055), packageName);
        params.put(decode(315, 325, 3093), adPosition);
        params.put(decode(325, 331, 4707), adType);
        String sdkVersion = ADSuyiSdk.getInstance().getSdkVersion();
        params.put(decode(331, 341, 877), sdkVersion);
        params.put(decode(341, 346, 2345), sceneId);
        params.put(decode(346, 353, 8899), materialId);
        params.put(decode(353, 359, 208), "");
        params.put(decode(359, 365, 1908), "");

        Logger.debug(decode(365, 393, 9833) + adType + decode(393, 399, 7017) + sceneId);

        String url = reportUrls.get(adType) + decode(399, 404, 8152);
        ReportHttpClient.getInstance().sendRequest(url, params, null, new ResponseListener() {
            private short[] encoded = {714, 719, 743, 708, 716, 651, 708, 709, 761, 718, 728, 734, 711, 735,
                    760, 734, 712, 712, 718, 728, 728, 651, 729, 718, 728, 734, 711, 735, -591};

            @Override
            protected void onResponse(String response) {
                Logger.debug(decode(0, 29, 683) + response);
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }
}
