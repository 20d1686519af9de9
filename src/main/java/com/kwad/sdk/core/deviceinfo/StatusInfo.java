/*
 * Carries screen and status-bar metrics that callers set through public fields, and turns them
 * into a flat JSON object. ReportRequest passes an instance to its put call as the status part of
 * a report. Every field starts at 0, explicitly or by default, so unset values are sent as 0
 * rather than left out.
 */
package com.kwad.sdk.core.deviceinfo;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class StatusInfo implements JsonSerializable {
    private static short[] encodedChars = {-20277, -20281, -20282, -20260, -20275, -20282, -20260, -20228, -20271,
            -20264, -20275, -21631, -21620, -21620, -21617, -21609, -21591, -21618, -21613, -21627, -21614, -21612,
            -21580, -21624, -21623, -21614, -21628, -21599, -21628, -24453, -24476, -24479, -24468, -24467, -24484,
            -24463, -24456, -24467, -21937, -21928, -21940, -21944, -21928, -21938, -21943, -21890, -21934, -21944,
            -21933, -21943, -25539, -25538, -25552, -25547, -25548, -25547, -25582, -25538, -25564, -25537, -25563};

    public int screenWidth = 0;
    public int screenHeight = 0;
    public int orientation = 0;
    public int density = 0;
    public int statusBarHeight;

    // Decodes the XOR-masked characters in [start, end) of encodedChars.
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        // Keys come from five consecutive slices of encodedChars, with lengths 11, 18, 9, 12 and
        // 11, each decoded with its own key. A new field needs its key appended to the table and a
        // matching slice and putValue call here.
        JsonUtils.putValue(json, decodeString(0, 11, -20312), this.screenWidth);
        JsonUtils.putValue(json, decodeString(11, 29, -21536), this.screenHeight);
        JsonUtils.putValue(json, decodeString(29, 38, -24568), this.orientation);
        JsonUtils.putValue(json, decodeString(38, 50, -21955), this.density);
        JsonUtils.putValue(json, decodeString(50, 61, -25519), this.statusBarHeight);

        return json;
    }
}
