/*
 * Maps a CDNUrl's four string fields to and from a JSONObject, rebuilding every key with
 * decodeString from a slice of shortTable each time it is needed. fromJson fills the passed object
 * in place, and toJson writes into the given object or a fresh one and returns it.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.emotion.model.CDNUrl;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CdnUrlParser implements JsonConverter<CDNUrl> {
	private static short[] shortTable = {8191, 8184, 8178, 1046, 1041, 1039, 1925, 1948, 4468, 4467, 4461, 4433, 4448, 4469, 4469, 4452, 4467, 4463, 4464, 4471, 4477, 7653, 7650, 7676, 6002, 5995, 9220, 9219, 9245, 9249, 9232, 9221, 9221, 9236, 9219, 9247};

	// XOR-decodes the table slice [start, end) with the given key
	private static String decodeString(int start, int end, int key) {
		// The result length is end minus start, so slice 0 to 3 yields a three-character key.
		char[] cs = new char[end - start];
		for (int index = 0; index < end - start; index++) {
			cs[index] = (char) (shortTable[start + index] ^ key);
		}
		return new String(cs);
	}

	@Override
	public void fromJson(CDNUrl cdnUrl, JSONObject json) {
		if (json == null) {
			return;
		}
		// optString gives an empty string when the key is absent, so a missing field replaces any
		// earlier value with "".
		cdnUrl.cdn = json.optString(decodeString(0, 3, 8092));
		cdnUrl.url = json.optString(decodeString(3, 6, 1123));
		cdnUrl.ip = json.optString(decodeString(6, 8, 2028));
		cdnUrl.urlPattern = json.optString(decodeString(8, 18, 4353));
	}

	@Override
	public JSONObject toJson(CDNUrl cdnUrl, JSONObject json) {
		JSONObject result = json != null ? json : new JSONObject();
		JsonUtils.putString(result, decodeString(18, 21, 4371), cdnUrl.cdn);
		JsonUtils.putString(result, decodeString(21, 24, 7568), cdnUrl.url);
		JsonUtils.putString(result, decodeString(24, 26, 5915), cdnUrl.ip);
		JsonUtils.putString(result, decodeString(26, 36, 9329), cdnUrl.urlPattern);
		return result;
	}
}
