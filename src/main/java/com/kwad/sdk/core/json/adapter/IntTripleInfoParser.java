/*
 * Copies the three int fields of an IntTripleInfo to and from a JSONObject under keys decoded from
 * shortTable on every call. Reading and writing draw on separate slices of the table, each with
 * its own XOR key.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.deviceinfo.model.IntTripleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class IntTripleInfoParser implements JsonConverter<IntTripleInfo> {
	private static short[] shortTable = {8420, 8418, 8427, 8427, 8398, 8419, 8884, 8889, 8891, 5357, 5372, 5372, 5372, 6505, 6511, 6502, 6502, 6467, 6510, 3920, 3933, 3935, 8449, 8464, 8464, 8464};

	// XOR-decodes the table slice [start, end) with the given key
	private static String decodeString(int start, int end, int key) {
		char[] cs = new char[end - start];
		for (int index = 0; index < end - start; index++) {
			// Each char is the table entry XORed with key and cut to 16 bits, so an entry of 5
			// with key 3 gives code 6.
			cs[index] = (char) (shortTable[start + index] ^ key);
		}
		return new String(cs);
	}

	@Override
	public void fromJson(IntTripleInfo intTripleInfo, JSONObject json) {
		if (json == null) {
			return;
		}
		// optInt yields 0 for a missing or non-numeric value, so such a field is reset to 0.
		intTripleInfo.first = json.optInt(decodeString(0, 6, 8327));
		intTripleInfo.second = json.optInt(decodeString(6, 9, 8920));
		intTripleInfo.third = json.optInt(decodeString(9, 13, 5263));
	}

	@Override
	public JSONObject toJson(IntTripleInfo intTripleInfo, JSONObject json) {
		JSONObject result = json != null ? json : new JSONObject();
		JsonUtils.putInt(result, decodeString(13, 19, 6410), intTripleInfo.first);
		JsonUtils.putInt(result, decodeString(19, 22, 3900), intTripleInfo.second);
		JsonUtils.putInt(result, decodeString(22, 26, 8547), intTripleInfo.third);
		return result;
	}
}
