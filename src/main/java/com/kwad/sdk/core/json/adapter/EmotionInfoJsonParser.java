/*
 * Maps an EmotionInfo to and from a JSONObject. It handles eight scalar fields plus three lists of
 * nested objects: small and big image URLs as CDNUrl, and emotion codes as EmotionCode. parseJson
 * builds each nested item by creating it and calling its own parseJson on one array element, so it
 * relies on those model classes for their parsing. toJson writes all eleven fields with
 * JsonUtils.putValue, passing the lists unchanged. Key names come from decodeString over the
 * encodedStrings table, using entries 0 to 95 for reading and 96 to 191 for writing.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.emotion.model.CDNUrl;
import com.kwad.sdk.emotion.model.EmotionCode;
import com.kwad.sdk.emotion.model.EmotionInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmotionInfoJsonParser implements JsonConverter<EmotionInfo> {
    /**
     * Key text for both directions, stored as runs of numbers that decodeString turns back into
     * characters.
     */
    private static short[] encodedStrings = {1545, 1540, 8228, 8235, 8231, 8239, 6434, 6447, 6438, 6451, 7427, 7442, 7440, 7448, 7442, 7444, 7446, 7482, 7447, 811, 803, 801, 826, 807, 801, 800, 775, 803, 815, 809, 811, 797, 803, 815, 802, 802, 795, 828, 802, 1814, 1822, 1820, 1799, 1818, 1820, 1821, 1850, 1822, 1810, 1812, 1814, 1841, 1818, 1812, 1830, 1793, 1823, 9721, 9713, 9715, 9704, 9717, 9715, 9714, 9695, 9715, 9720, 9721, 9711, 8287, 8257, 8268, 8284, 8256, 3247, 3234, 3246, 3232, 3247, 3251, 1867, 1910, 1863, 1857, 1859, 1903, 1864, 1858, 1859, 1886, 1995, 2031, 1992, 1986, 1987, 2014, 4247, 4250, 59, 52, 56, 48, 8047, 8034, 8043, 8062, 9522, 9507, 9505, 9513, 9507, 9509, 9511, 9483, 9510, 4738, 4746, 4744, 4755, 4750, 4744, 4745, 4782, 4746, 4742, 4736, 4738, 4788, 4746, 4742, 4747, 4747, 4786, 4757, 4747, 8610, 8618, 8616, 8627, 8622, 8616, 8617, 8590, 8618, 8614, 8608, 8610, 8581, 8622, 8608, 8594, 8629, 8619, 4906, 4898, 4896, 4923, 4902, 4896, 4897, 4876, 4896, 4907, 4906, 4924, 6769, 6767, 6754, 6770, 6766, 2891, 2886, 2890, 2884, 2891, 2903, 3249, 3212, 3261, 3259, 3257, 3221, 3250, 3256, 3257, 3236, 8466, 8502, 8465, 8475, 8474, 8455};

    /**
     * Produces end minus start characters, each being one table entry XORed with key, and builds a
     * new string on every call.
     */
    private static String decodeString(int start, int end, int key) {
        char[] charArray = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            charArray[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(charArray);
    }

    /**
     * Returns early on null json; otherwise each field is reassigned, with missing ints becoming 0
     * and missing strings becoming empty.
     */
    @Override
    public void parseJson(EmotionInfo object, JSONObject json) {
        if (json == null) {
            return;
        }

        object.id = json.optString(decodeString(0, 2, 1632));
        object.name = json.optString(decodeString(2, 6, 8266));
        object.type = json.optInt(decodeString(6, 10, 6486));
        object.packageId = json.optString(decodeString(10, 19, 7539));
        // A new list is created before the array is read, so a missing key leaves an empty list
        // and any items from an earlier parse are discarded.
        object.emotionImageSmallUrl = new ArrayList<CDNUrl>();
        JSONArray smallUrlArray = json.optJSONArray(decodeString(19, 39, 846));
        if (smallUrlArray != null) {
            for (int i = 0; i < smallUrlArray.length(); i++) {
                CDNUrl smallUrl = new CDNUrl();
                // optJSONObject yields null for an element that is not an object, and that null is
                // passed on to CDNUrl.parseJson; the item is added either way, so the list length
                // always equals the array length.
                smallUrl.parseJson(smallUrlArray.optJSONObject(i));
                object.emotionImageSmallUrl.add(smallUrl);
            }
        }
        object.emotionImageBigUrl = new ArrayList<CDNUrl>();
        JSONArray bigUrlArray = json.optJSONArray(decodeString(39, 57, 1907));
        if (bigUrlArray != null) {
            for (int i = 0; i < bigUrlArray.length(); i++) {
                CDNUrl bigUrl = new CDNUrl();
                bigUrl.parseJson(bigUrlArray.optJSONObject(i));
                object.emotionImageBigUrl.add(bigUrl);
            }
        }
        // Follows the same pattern as the URL lists: a fresh list, and one EmotionCode per array
        // element, even when that element is not an object.
        object.emotionCodes = new ArrayList<EmotionCode>();
        JSONArray codeArray = json.optJSONArray(decodeString(57, 69, 9628));
        if (codeArray != null) {
            for (int i = 0; i < codeArray.length(); i++) {
                EmotionCode code = new EmotionCode();
                code.parseJson(codeArray.optJSONObject(i));
                object.emotionCodes.add(code);
            }
        }
        // optInt gives 0 when the key is missing or its value is not numeric.
        object.width = json.optInt(decodeString(69, 74, 8232));
        object.height = json.optInt(decodeString(74, 80, 3271));
        object.mPageIndex = json.optInt(decodeString(80, 90, 1830));
        object.mIndex = json.optInt(decodeString(90, 96, 1958));
    }

    /**
     * Writes into json, or into a new object when it is null, and returns it; the three lists are
     * passed to JsonUtils.putValue as they are.
     */
    @Override
    public JSONObject toJson(EmotionInfo object, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        JsonUtils.putValue(json, decodeString(96, 98, 4350), object.id);
        JsonUtils.putValue(json, decodeString(98, 102, 85), object.name);
        JsonUtils.putValue(json, decodeString(102, 106, 7963), object.type);
        JsonUtils.putValue(json, decodeString(106, 115, 9538), object.packageId);
        JsonUtils.putValue(json, decodeString(115, 135, 4839), object.emotionImageSmallUrl);
        JsonUtils.putValue(json, decodeString(135, 153, 8647), object.emotionImageBigUrl);
        JsonUtils.putValue(json, decodeString(153, 165, 4943), object.emotionCodes);
        JsonUtils.putValue(json, decodeString(165, 170, 6662), object.width);
        JsonUtils.putValue(json, decodeString(170, 176, 2851), object.height);
        JsonUtils.putValue(json, decodeString(176, 186, 3292), object.mPageIndex);
        JsonUtils.putValue(json, decodeString(186, 192, 8575), object.mIndex);
        return json;
    }
}
