/*
 * Builds the body of an ad-list report as key/value pairs on BaseRequest and names its endpoint.
 * The constructor turns each SceneExtraInfo into JSON, then adds scene info, an optional
 * extra-info block, at most one of two ids, device info from the SDK context and an optional
 * develop value. Every key comes from its own slice of the masked table through decode.
 */
package com.kwad.sdk.core.request;

import android.text.TextUtils;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.deviceinfo.StatusInfo;
import com.kwad.sdk.core.deviceinfo.TemplateIdList;
import com.kwad.sdk.plugin.DevelopMangerPlugin;
import com.kwad.sdk.plugin.PluginManager;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AdListReportRequest extends BaseRequest {
    private static short[] encoded = {3748, 3744, 3773, 3716, 3747, 3755, 3746, 6297, 6293, 6292, 6286, 6303, 6292,
            6286, 6323, 6292, 6300, 6293, 861, 863, 840, 833, 834, 844, 841, 868, 835, 843, 834, 871, 866, 868, 895,
            836, 867, 869, 5804, 5796, 5797, 5800, 5792, 5778, 5801, 5792, 5811, 5796, 5778, 5813, 5811, 7282, 7267,
            7267, 7239, 7282, 7284, 9206, 9208, 9188, 9186, 9214, 9212, 9200, 9197, 9212, 9204, 9210, 9203, 9193, 9188,
            9197, 9208, 9208, 9210, 9206, 9195, 9210, 9202, 9212, 9205, 9167, 9186, 9195, 9214};

    // Strings are stored XOR-masked in the table above.
    private static String decode(int start, int end, int key) {
        // Returns end - start chars, so decode(0, 7, k) gives a 7-char key from entries 0 through
        // 6; a slice outside the table throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Filled by the caller; the constructor reads its fields once.
     */
    public static class AdListReportParams {
        public List<SceneExtraInfo> adInfoList = new ArrayList<>(1);
        public StatusInfo sceneInfo;
        public TemplateIdList extraInfo;
        public String primaryId;
        public String secondaryId;

    }

    public AdListReportRequest(AdListReportParams params) {
        final JSONArray adInfoArray = new JSONArray();

        // An empty adInfoList yields an empty JSON array, which is still put.
        for (SceneExtraInfo info : params.adInfoList) {
            JsonUtils.putJson(adInfoArray, info.toJson());
        }
        put(decode(0, 7, 3789), adInfoArray);
        put(decode(7, 18, 6394), params.sceneInfo);
        // The extra-info key is added only when extraInfo is non-null.
        if (params.extraInfo != null) {
            put(decode(18, 29, 813), params.extraInfo);
        }
        // primaryId wins. With primaryId "a1", only its key is set. With primaryId null or "" and
        // secondaryId "b2", the second key is set. With both empty, neither key is added.
        if (!TextUtils.isEmpty(params.primaryId)) {
            putString(decode(29, 36, 791), params.primaryId);
        } else if (!TextUtils.isEmpty(params.secondaryId)) {
            putString(decode(36, 49, 5825), params.secondaryId);
        }
        putString(decode(49, 55, 7187), ViewUtils.getDeviceInfo(KsAdSDKImpl.get().getContext()));
        DevelopMangerPlugin.DevelopValue develop = PluginManager.getPlugin(DevelopMangerPlugin.class)
                .getDevelopValue(decode(55, 71, 9149));
        if (develop != null) {
            // The value must be a non-null Integer: the cast and unboxing throw on null or on any
            // other type.
            int developValue = (Integer) develop.getValue();
            put(decode(71, 83, 9115), developValue);
        }
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.getAdListReportUrl();
    }


}
