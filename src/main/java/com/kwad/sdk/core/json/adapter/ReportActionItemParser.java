/*
 * Serializes the two int fields of a report action's extra info, an action id and an action value,
 * to and from a JSONObject. The keys are decoded from shortTable on each call.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.report.ReportAction;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ReportActionItemParser implements JsonConverter<ReportAction.ExtraInfo> {
	private static short[] shortTable = {7600, 7599, 7603, 7561, 7588, 7575, 7593, 7588, 7604, 7592, 181, 170, 182, 140, 161, 141, 160, 172, 162, 173, 177, 7275, 7284, 7272, 7250, 7295, 7244, 7282, 7295, 7279, 7283, 8895, 8864, 8892, 8838, 8875, 8839, 8874, 8870, 8872, 8871, 8891};

	// XOR-decodes the table slice [start, end) with the given key
	private static String decodeString(int start, int end, int key) {
		char[] cs = new char[end - start];
		for (int index = 0; index < end - start; index++) {
			cs[index] = (char) (shortTable[start + index] ^ key);
		}
		return new String(cs);
	}

	@Override
	public void fromJson(ReportAction.ExtraInfo extraInfo, JSONObject json) {
		if (json == null) {
			return;
		}
		// The keys take 10-entry and 11-entry slices, so the decoded names are 10 and 11
		// characters long. Missing values read as 0 through optInt.
		extraInfo.actionId = json.optInt(decodeString(0, 10, 7616));
		extraInfo.actionValue = json.optInt(decodeString(10, 21, 197));
	}

	@Override
	public JSONObject toJson(ReportAction.ExtraInfo extraInfo, JSONObject json) {
		// A null target makes a new JSONObject. Otherwise both keys go into the caller's object,
		// which is returned.
		JSONObject result = json != null ? json : new JSONObject();
		JsonUtils.putInt(result, decodeString(21, 31, 7195), extraInfo.actionId);
		JsonUtils.putInt(result, decodeString(31, 42, 8911), extraInfo.actionValue);
		return result;
	}
}
