/*
 * Gathers the host app's identity (app id and name from the SDK singleton, package and process
 * name from its Context) and serializes it to a JSON object with four keys. getCachedJson builds
 * that object once through collect() and toJson() and keeps it in a static field. Later calls
 * return the same JSONObject, even if the SDK's app id or name changes afterwards. Each JSON key
 * is rebuilt at serialization time by decodeString from a slice of the shared encodedChars table.
 */
package com.kwad.sdk.core.deviceinfo;

import android.content.Context;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.utils.DeviceUtils;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AppInfo implements JsonSerializable {

    /**
     * Filled on the first getCachedJson call and never reset.
     */
    private static JSONObject cachedJson;
    private static short[] encodedChars = {-25494, -25477, -25477, -25534, -25489, -21260, -21253, -21257, -21249,
            -21036, -21051, -21049, -21041, -21051, -21053, -21055, -21014, -21051, -21047, -21055, -16461, -16480,
            -16457, -16458, -16468, -16470, -16469};

    private String appId;
    private String appName;
    private String packageName;
    private String processName;

    // Decodes the XOR-masked characters in [start, end) of encodedChars.
    private static String decodeString(int start, int end, int key) {
        // Output length is end - start. For example, decodeString(9, 20, key) yields 11 chars,
        // each a table entry XORed with key and narrowed to a 16-bit char.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    public static JSONObject getCachedJson() {
        if (cachedJson == null) {
            cachedJson = collect().toJson();
        }
        return cachedJson;
    }

    public static AppInfo collect() {
        AppInfo information = new AppInfo();
        information.appId = KsAdSDKImpl.get().getAppId();
        information.appName = KsAdSDKImpl.get().getAppName();
        Context context = KsAdSDKImpl.get().getContext();
        // Without a Context, packageName and processName stay null, and toJson passes those nulls
        // to JsonUtils.putValue unchanged.
        if (context != null) {
            information.packageName = context.getPackageName();
            information.processName = DeviceUtils.getProcessName(context);

        }
        return information;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        JsonUtils.putValue(object, decodeString(0, 5, -25589), this.appId);
        JsonUtils.putValue(object, decodeString(5, 9, -21350), this.appName);
        JsonUtils.putValue(object, decodeString(9, 20, -21084), this.packageName);
        JsonUtils.putValue(object, decodeString(20, 27, -16443), this.processName);


        return object;
    }
}
