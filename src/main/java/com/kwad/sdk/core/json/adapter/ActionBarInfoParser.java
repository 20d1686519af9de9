/*
 * Converts an action bar info object's three show-time fields to and from a JSONObject. Each JSON
 * key is rebuilt at call time from the shared encodedChars table by decodeString. parseJson reads
 * every field as a long, and toJson writes the same three fields. The two methods use separate
 * slices and XOR keys, so a written value is read back only if its writing slice decodes to the
 * same text as the matching reading slice.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.response.model.AdStyleInfo;

import org.json.JSONObject;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.utils.JsonUtils;

public class ActionBarInfoParser implements JsonConverter<AdStyleInfo.PlayDetailInfo.ActionBarInfo> {
    /**
     * Key text for both directions: slices [0,48) serve parseJson and [48,96) serve toJson, and
     * every range handed to decodeString must stay inside this array's 96 entries.
     */
    private static short[] encodedChars = {426, 428, 447, 432, 429, 434, 447,
            426, 443, 412, 426, 432, 397,
            438, 433, 425, 394, 439, 435,
            443, 566, 563, 573, 562, 558, 536, 558, 564, 521, 562,
            565, 557, 526, 563, 567, 575, 4902,
            4900, 4919, 4897, 4886, 4909, 4906,
            4914, 4881, 4908, 4904, 4896, 9812, 9810, 9793,
            9806, 9811, 9804, 9793, 9812, 9797, 9826, 9812,
            9806, 9843, 9800, 9807, 9815, 9844, 9801, 9805, 9797,
            2462, 2459, 2453, 2458, 2438,
            2480, 2438, 2460, 2465, 2458, 2461,
            2437, 2470, 2459, 2463, 2455, 4226,
            4224, 4243, 4229, 4274, 4233, 4238, 4246, 4277, 4232,
            4236, 4228};

    // XOR-decodes encodedChars[start, end) with the given key
    private static String decodeString(int start, int end, int key) {
        int index;
        // One char per slot of the half-open range, so decodeString(0,20,478) yields a 20-char
        // string; an end below start throws NegativeArraySizeException, and an end past the array
        // throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (index = 0; index < (end - start); index += 1) {
            // The int result of short ^ int is narrowed to char, keeping only its low 16 bits.
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(AdStyleInfo.PlayDetailInfo.ActionBarInfo actionBarInfo, JSONObject json) {
        // A null source leaves every field of actionBarInfo unchanged.
        if (json == null) {
            return;
        }
        // optLong yields 0 when the key is absent or can't be read as a number, so a missing entry
        // resets the field to 0 instead of keeping its earlier value.
        actionBarInfo.translateBtnShowTime = json.optLong(decodeString(0,20,478));
        actionBarInfo.lightBtnShowTime = json.optLong(decodeString(20,36,602));
        actionBarInfo.cardShowTime = json.optLong(decodeString(36,48,4933));

    }

    @Override
    public JSONObject toJson(AdStyleInfo.PlayDetailInfo.ActionBarInfo actionBarInfo, JSONObject json) {
        JSONObject result = json;
        // Without a target a fresh object is made; otherwise the caller's object is filled in
        // place and that same instance is returned.
        if (json == null) {
            result = new JSONObject();

            }
        JsonUtils.putValue(result, decodeString(48,68,9760), actionBarInfo.translateBtnShowTime);
        JsonUtils.putValue(result, decodeString(68,84,2546), actionBarInfo.lightBtnShowTime);
        JsonUtils.putValue(result, decodeString(84,96,4321), actionBarInfo.cardShowTime);
        return result;
    }
    }
