/*
 * Converts a ResponseInfo to and from JSON: its result code and message, paging numbers, request
 * and session ids, and its retry, interval and enabled settings. parseJson reads each field with
 * org.json's opt methods, several of them with an explicit fallback also built from the table.
 * toJson writes all ten fields through JsonUtils.putValue. Every key and fallback value is decoded
 * from encodedData on each call.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.ResponseInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ResponseInfoConverter implements JsonConverter<ResponseInfo> {
    @Override
    public void parseJson(ResponseInfo parseData, JSONObject json) {
        if(json == null) {
            return;
        }
        // resultCode, resultMessage, pageNum and requestId have no explicit fallback, so they
        // become 0 or "" when absent.
        parseData.resultCode = json.optInt(decode(0, 9, 6824));
        parseData.resultMessage = json.optString(decode(9, 19, 8177));
        // The fallback is the one-character string from slice 19, parsed by the Integer(String)
        // constructor. That constructor throws NumberFormatException unless the character is a
        // decimal digit. The parse runs on every call, even when the key is present, and the
        // result is unboxed for optInt. The key itself comes from slice 20 to 32, just after that
        // single fallback entry.
        parseData.pageSize = json.optInt(decode(20, 33, 8241), new Integer(decode(19, 20, 3677)));
        parseData.pageNum = json.optInt(decode(33, 40, 1564));
        parseData.requestId = json.optString(decode(40, 47, 2825));
        // sessionId falls back to the five-character string from slice 47 to 51 when the key is
        // absent. new String makes a copy of decode's result.
        parseData.sessionId = json.optString(decode(52, 62, 1450), new String(decode(47, 52, 6496)));
        // totalCount, retryCount, interval and enabled share the same slice-19 integer fallback as
        // pageSize.
        parseData.totalCount = json.optInt(decode(62, 75, 2827), new Integer(decode(19, 20, 3677)));
        parseData.retryCount = json.optInt(decode(75, 91, 445), new Integer(decode(19, 20, 3677)));
        parseData.interval = json.optInt(decode(91, 103, 911), new Integer(decode(19, 20, 3677)));
        parseData.enabled = json.optInt(decode(103, 114, 2151), new Integer(decode(19, 20, 3677)));
    }

    @Override
    public JSONObject toJson(ResponseInfo parseData, JSONObject jsonObject) {
        if(jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Write keys come from slices 114 to 221, separate from the read keys. The fallback values
        // play no part in toJson.
        JsonUtils.putValue(jsonObject, decode(114, 123, 5533), parseData.resultCode);
        JsonUtils.putValue(jsonObject, decode(123, 133, 2398), parseData.resultMessage);
        JsonUtils.putValue(jsonObject, decode(133, 146, 5861), parseData.pageSize);
        JsonUtils.putValue(jsonObject, decode(146, 153, 699), parseData.pageNum);
        JsonUtils.putValue(jsonObject, decode(153, 160, 637), parseData.requestId);
        JsonUtils.putValue(jsonObject, decode(160, 170, 929), parseData.sessionId);
        JsonUtils.putValue(jsonObject, decode(170, 183, 5536), parseData.totalCount);
        JsonUtils.putValue(jsonObject, decode(183, 199, 9247), parseData.retryCount);
        JsonUtils.putValue(jsonObject, decode(199, 211, 8944), parseData.interval);
        JsonUtils.putValue(jsonObject, decode(211, 222, 2251), parseData.enabled);
        return jsonObject;
    }

    // Keys are XOR-masked; decodes the slice [start, end) of encodedData with the given key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for(int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedData[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Holds both keys and fallback values. Slice 19 is a single entry, and the shown code uses it
     * only as the numeric fallback.
     */
    private static short[] encodedData = new short[]
    {
        6861,6854,6876,6874,6865,6908,6865,6872,6861,8066,
        8094,8068,8067,8082,8084,8117,8084,8066,8082,3692,
        8258,8286,8260,8259,8274,8276,8309,8276,8258,8274,
        8289,8286,8258,1648,1653,1655,1657,1612,1651,1647,
        2924,2919,2941,2939,2928,2880,2925,26078,17929,28301,
        -28506,-32271,1487,1476,1502,1496,1491,1534,1475,1502,
        1478,1487,2926,2917,2943,2937,2930,2911,2914,2943,
        2919,2926,2907,2916,2936,459,468,473,472,466,
        505,456,463,476,457,468,466,467,493,466,
        462,1017,998,1003,1002,992,971,1002,1020,1004,
        991,992,1020,2052,2056,2058,2058,2050,2057,2067,
        2068,2103,2056,2068,5624,5619,5609,5615,5604,5577,
        5604,5613,5624,2349,2353,2347,2348,2365,2363,2330,
        2363,2349,2365,5782,5770,5776,5783,5766,5760,5793,
        5760,5782,5766,5813,5770,5782,727,722,720,734,
        747,724,712,536,531,521,527,516,564,537,
        964,975,981,979,984,1013,968,981,973,964,
        5573,5582,5588,5586,5593,5620,5577,5588,5580,5573,
        5616,5583,5587,9321,9334,9339,9338,9328,9307,9322,
        9325,9342,9323,9334,9328,9329,9295,9328,9324,8838,
        8857,8852,8853,8863,8884,8853,8835,8851,8864,8863,
        8835,2216,2212,2214,2214,2222,2213,2239,2232,2203,
        2212,2232
    };
};
