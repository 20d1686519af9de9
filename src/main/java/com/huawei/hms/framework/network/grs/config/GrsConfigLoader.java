/*
 * Loads a configuration object once from a JSON asset and keeps it in a static field for later
 * calls. loadConfig reads the asset text through GrsIoUtils.readAssetAsString, takes one nested
 * JSON object from it, and copies a host array, two strings and an integer timeout from that
 * object into a new GrsConfig. The method is synchronized, so once the field has been set, every
 * caller gets that same object and the asset is not read again. Keys and log text are built at run
 * time by the private XOR helper from the static short table.
 */
package com.huawei.hms.framework.network.grs.config;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.report.GrsConfig;
import com.huawei.hms.framework.network.grs.util.GrsIoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsConfigLoader {
    // XOR-decodes the slice [dataIndex, len) of encryptedChars
    private static String decryptString(int dataIndex, int len, int secret) {
        // The result has len - dataIndex characters, each one a short from the table XORed with
        // secret and narrowed to a char; the slice (0, 26) gives a 26-character string.
        char[] chars = new char[len - dataIndex];
        for(int i=0;i<len - dataIndex;i++) chars[i] = (char) (encryptedChars[dataIndex+i] ^ secret);
        return new String(chars);
    }
    private static short[] encryptedChars = {3158, 3139, 3138, 3182, 3138, 3157, 3162, 3182, 3138, 3156, 3139, 3143, 3156,
        3139, 3182, 3154, 3166, 3167, 3159, 3160, 3158, 3103, 3163, 3138, 3166, 3167, 8926, 8907, 8906, 8934, 8906, 8924,
        8907, 8911, 8924, 8907, 9168, 9157, 9156, 9192, 9173, 9174, 9156, 9170, 9192, 9154, 9157, 9179, 9024, 9045, 9044,
        9080, 9046, 9042, 9026, 9045, 9054, 9080, 9026, 9033, 9027, 9047, 9032, 9038, 9033, 9043, 9080, 8982, 8969, 8983,
        7297, 7316, 7317, 7353, 7319, 7315, 7299, 7316, 7327, 7353, 7299, 7304, 7298, 7318, 7305, 7311, 7304, 7314, 7353,
        7380, 7368, 7382, 503, 482, 483, 463, 481, 485, 501, 482, 489, 463, 484, 505, 509, 501, 511, 485, 484, 6950, 6948,
        6965, 6918, 6963, 6962, 6930, 6948, 6963, 6967, 6948, 6963, 6915, 6948, 6944, 6959, 7009, 6946, 6944, 6965, 6946,
        6953, 7009, 6923, 6930, 6926, 6927, 6916, 6969, 6946, 6948, 6961, 6965, 6952, 6958, 6959, 1923};
    private static String logTag;
    private static GrsConfig cachedConfig;
    static {
        // The log tag is decoded once, when the class loads, and reused by every later log call.
        logTag= GrsConfigLoader.decryptString(145, 146, 2018);
        cachedConfig=null;
    }
    public static synchronized GrsConfig loadConfig(Context context) {
        if (cachedConfig != null)
            return cachedConfig;
        String grsCfgJsonStr = GrsIoUtils.readAssetAsString(GrsConfigLoader.decryptString(0, 26, 3121), context);
        // readAssetAsString returns an empty string when the asset cannot be read, so a missing
        // asset ends here with null; nothing is cached, and the next call tries again.
        if (TextUtils.isEmpty(grsCfgJsonStr))
            return null;
        try {
            // If this key is absent, getJSONObject throws JSONException before cachedConfig is
            // set, so the method returns null and a later call retries the parse.
            JSONObject grsCfgObj = new JSONObject(grsCfgJsonStr)
                    .getJSONObject(GrsConfigLoader.decryptString(26, 36, 8889));
            JSONArray urlArr = grsCfgObj.getJSONArray(GrsConfigLoader.decryptString(36, 48, 9143));
            List<String> urlList = null;
            // An empty host array leaves urlList null rather than an empty list.
            if (urlArr != null && urlArr.length() > 0) {
                urlList = new ArrayList<>();
                for (int i = 0; i < urlArr.length(); i++)
                    urlList.add(urlArr.get(i).toString());
            }
            // The cached object is stored before the remaining fields are read; if a later
            // getString or getInt throws, this partly filled object stays cached and is returned
            // now and on every later call.
            cachedConfig = new GrsConfig();
            cachedConfig.setUrlList(urlList);
            String appNameFormat = grsCfgObj.getString(GrsConfigLoader.decryptString(48, 70, 8999));
            cachedConfig.setAppNameFormat(appNameFormat);
            String pathSuffix = grsCfgObj.getString(GrsConfigLoader.decryptString(70, 92, 7398));
            cachedConfig.setPathSuffix(pathSuffix);
            int timeoutSeconds = grsCfgObj.getInt(GrsConfigLoader.decryptString(92, 109, 400));
            cachedConfig.setTimeoutSeconds(timeoutSeconds);
        } catch (JSONException e) {
            Logger.w(logTag, GrsConfigLoader.decryptString(109, 145, 6977), e);
        }
        return cachedConfig;
    }

}
