/*
 * Converts a JS bridge handler result, made of a success flag and a message, between object fields
 * and a JSONObject. fromJson mutates the given result and does nothing for null JSON. toJson
 * reuses a supplied JSONObject or allocates one, and returns it.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.webview.jshandler.JsBridgeHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class JsHandlerResultParser implements JsonConverter<JsBridgeHandler.JsHandlerResult> {
	private static short[] shortTable = {6047, 6032, 6037, 6047, 6039, 6077, 6047, 6024, 6037, 6035, 6034, 6078, 6025, 6024, 6024, 6035, 6034, 6064, 6069, 6021, 6068, 6076, 6049, 6077, 6064, 6053, 6068, 8025, 8022, 8019, 8025, 8017, 8059, 8025, 8014, 8019, 8021, 8020, 8056, 8015, 8014, 8014, 8021, 8020, 1073, 1076, 1028, 1077, 1085, 1056, 1084, 1073, 1060, 1077};

	// XOR-decodes the table slice [start, end) with the given key
	private static String decodeString(int start, int end, int key) {
		char[] cs = new char[end - start];
		for (int index = 0; index < end - start; index++) {
			cs[index] = (char) (shortTable[start + index] ^ key);
		}
		return new String(cs);
	}

	@Override
	public void fromJson(JsBridgeHandler.JsHandlerResult jsHandlerResult, JSONObject json) {
		if (json == null) {
			return;
		}
		// optBoolean yields false when the key is missing or not a boolean, so such input leaves
		// success false.
		jsHandlerResult.success = json.optBoolean(decodeString(0, 17, 6140));
		jsHandlerResult.message = json.optString(decodeString(17, 27, 6097));
	}

	@Override
	public JSONObject toJson(JsBridgeHandler.JsHandlerResult jsHandlerResult, JSONObject json) {
		// Passing an existing JSONObject makes toJson add to it and return that same instance
		// rather than a copy.
		JSONObject result = json != null ? json : new JSONObject();
		JsonUtils.putBoolean(result, decodeString(27, 44, 7994), jsHandlerResult.success);
		JsonUtils.putString(result, decodeString(44, 54, 1104), jsHandlerResult.message);
		return result;
	}
}
