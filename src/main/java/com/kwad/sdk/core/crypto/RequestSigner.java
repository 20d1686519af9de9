/*
 * Signs a request by joining the API path, sorted key-value strings and the request JSON with a
 * decoded separator, passing that text to AddFpClient.getFingerprint, and storing the result in
 * the caller's map under a decoded key.
 */
package com.kwad.sdk.core.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.log.KsLogger;
import com.velbeno.kuaishou.addfp.AddFpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class RequestSigner {

    /**
     * Never returns null: an empty string comes back when the SDK has no context or the
     * fingerprint call returns null.
     */
    public static String getFingerprint(String sign) {
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return "";
        }
        String fp = AddFpClient.getFingerprint(context, sign);
        return fp != null ? fp : "";
    }

    /**
     * Skips empty keys and keys with the decoded prefix, turns null values into empty strings, and
     * sorts the key-separator-value strings lexicographically; if sorting fails, the error is
     * logged and the list keeps map order.
     */
    private static List<String> buildSortedParams(Map<String, String> params) {
        List<String> plainList = new ArrayList<>(params.size());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            if (shouldSkipParam(key)) {
                continue;
            }
            String value = entry.getValue();
            plainList.add(key + decode(0, 1, 2496) + nullToEmpty(value));
        }

        try {
            Collections.sort(plainList);
        } catch (Exception e) {
            KsLogger.handleException(e);
        }
        return plainList;
    }

    public static void sign(String apiPath, Map<String, String> paramMap, JSONObject request) {
        // The signature is computed over an empty parameter map, not over paramMap
        Map<String, String> mutableParams = new HashMap<>();
        String signSource = buildSignSource(apiPath, mutableParams, request);
        String signature = getFingerprint(signSource);
        // paramMap must be mutable; an empty fingerprint is still stored.
        paramMap.put(decode(1, 8, 1320), signature);
    }

    /**
     * An empty map joins to an empty string, so the source is path, sep, sep, JSON in that order;
     * with path P and JSON J the text is P, separator, separator, J.
     */
    private static String buildSignSource(String apiPath, Map<String, String> paramMap, JSONObject request) {
        List<String> params = buildSortedParams(paramMap);
        String sep = decode(8, 9, 8444);
        return apiPath + sep + TextUtils.join(sep, params) + sep + request.toString();
    }

    /**
     * True for null or empty keys and for keys starting with the decoded two-character prefix; the
     * isEmpty check comes first, so startsWith is never called on null.
     */
    private static boolean shouldSkipParam(String key) {
        return TextUtils.isEmpty(key) || key.startsWith(decode(9, 11, 998));
    }
    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
    private static short[] encodedChars;

    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    static {
        short[] sArr = {2557, 1379, 1371, 1285, 1403, 1345, 1359, 1305, 8410, 953, 953};
        encodedChars = sArr;
    }
}
