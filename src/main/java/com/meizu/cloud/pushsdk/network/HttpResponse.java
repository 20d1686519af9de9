/*
 * Immutable holder of a status code and an optional body returned by HttpRequestSender. toString
 * packs both values into a JSON object behind a fixed prefix. A null body drops that key, because
 * JSONObject.put with a null value removes the mapping.
 */
package com.meizu.cloud.pushsdk.network;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
    private static short[] encoded = {22368, 22380, 22375, 22374, 29361, 29372, 29367, 29354, 18477, 18488, 18451, 18434,
            18468, 18451, 18437, 18438, 18457, 18456, 18437, 18451, 18475, 18518};
    private final int statusCode;
    private final String body;

    // Rebuilds a string from the encoded table by XOR-ing the range [start, end) with key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getResponseCode() {
        return statusCode;
    }


    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here is only printed, so toString still returns the prefix with
            // whatever the object holds.
            jsonObject.put(decode(0, 4, 22275), statusCode);
            jsonObject.put(decode(4, 8, 29395), body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return decode(8, 22, 18550) + jsonObject.toString();
    }
}
