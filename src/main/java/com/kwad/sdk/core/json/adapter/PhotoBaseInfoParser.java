/*
 * Reads and writes a photo's base info, covering identifiers, text, counters and times, against a
 * JSONObject. Every key is a slice of shortTable decoded by decodeString at call time. fromJson
 * uses slices 0 to 148 and toJson uses slices 148 to 295, so the read keys and the write keys sit
 * apart in the table. fromJson overwrites each field in place and falls back to the org.json opt
 * defaults for missing keys. toJson reuses or creates the target object.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PhotoBaseInfoParser implements JsonConverter<PhotoInfo.BaseInfo> {
	private static short[] shortTable = {4502, 4494, 4489, 4498, 4489, 4527, 4482, 2672, 2679, 2685, 2668, 2666, 2669, 2667, 2656, 2655, 2672, 2667, 2666, 2669, 2645, 2684, 2671, 2684, 2677, 2640, 2685, 2990, 2995, 2990, 2998, 3007, 3984, 3979, 3970, 3985, 3974, 4022, 3985, 3983, 5051, 4655, 4665, 4652, 4669, 4650, 4629, 4665, 4650, 4659, 4616, 4663, 4651, 4657, 4652, 4657, 4663, 4662, 1276, 1259, 1261, 1249, 1227, 1270, 1274, 3238, 3235, 3233, 3247, 3209, 3237, 3263, 3236, 3262, 4968, 4964, 4966, 4966, 4974, 4965, 4991, 4936, 4964, 4990, 4965, 4991, 237, 242, 254, 236, 216, 244, 238, 245, 239, 4783, 4798, 4777, 4781, 4792, 4777, 4760, 4773, 4769, 4777, 5249, 5278, 5267, 5266, 5272, 5299, 5266, 5252, 5268, 4371, 4364, 4353, 4352, 4362, 4400, 4375, 4361, 4390, 4356, 4358, 4365, 4352, 4401, 4364, 4360, 4352, 6677, 6681, 6680, 6658, 6675, 6680, 6658, 6693, 6681, 6659, 6660, 6677, 6675, 6690, 6671, 6662, 6675, 6677, 6669, 6666, 6673, 6666, 6700, 6657, 3851, 3852, 3846, 3863, 3857, 3862, 3856, 3867, 3876, 3851, 3856, 3857, 3862, 3886, 3847, 3860, 3847, 3854, 3883, 3846, 5360, 5357, 5360, 5352, 5345, 4271, 4276, 4285, 4270, 4281, 4233, 4270, 4272, 2546, 2532, 2545, 2528, 2551, 2504, 2532, 2551, 2542, 2517, 2538, 2550, 2540, 2545, 2540, 2538, 2539, 2429, 2410, 2412, 2400, 2378, 2423, 2427, 4745, 4748, 4750, 4736, 4774, 4746, 4752, 4747, 4753, 3174, 3178, 3176, 3176, 3168, 3179, 3185, 3142, 3178, 3184, 3179, 3185, 4547, 4572, 4560, 4546, 4598, 4570, 4544, 4571, 4545, 7672, 7657, 7678, 7674, 7663, 7678, 7631, 7666, 7670, 7678, 315, 292, 297, 296, 290, 265, 296, 318, 302, 1915, 1892, 1897, 1896, 1890, 1880, 1919, 1889, 1870, 1900, 1902, 1893, 1896, 1881, 1892, 1888, 1896, 8595, 8607, 8606, 8580, 8597, 8606, 8580, 8611, 8607, 8581, 8578, 8595, 8597, 8612, 8585, 8576, 8597};

	// XOR-decodes the table slice [start, end) with the given key
	private static String decodeString(int start, int end, int key) {
		// Arguments must satisfy 0 <= start <= end <= shortTable.length. A reversed range throws
		// NegativeArraySizeException, and an end past the table throws
		// ArrayIndexOutOfBoundsException.
		char[] cs = new char[end - start];
		for (int index = 0; index < end - start; index++) {
			cs[index] = (char) (shortTable[start + index] ^ key);
		}
		return new String(cs);
	}

	@Override
	public void fromJson(PhotoInfo.BaseInfo baseInfo, JSONObject json) {
		if (json == null) {
			return;
		}
		// optLong returns 0 when the key is missing, and an id stored as a numeric string is still
		// converted.
		baseInfo.photoId = json.optLong(decodeString(0, 7, 4582));
		baseInfo.industryFirstLevelId = json.optInt(decodeString(7, 27, 2585));
		baseInfo.title = json.optString(decodeString(27, 32, 3034));
		baseInfo.shareUrl = json.optString(decodeString(32, 40, 4067));
		// Unlike the other fields, this one has an explicit fallback. The one-character slice at
		// index 40 is parsed with new Integer on every call, even when the key is present, and
		// that would throw NumberFormatException if the character were not a digit. Slice 41 to 58
		// names the key, so index 40 sits between the shareUrl and waterMarkPosition keys.
		int waterMarkPosition = json.optInt(decodeString(41, 58, 4696), ((int) new Integer(decodeString(40, 41, 5002))));
		baseInfo.waterMarkPosition = waterMarkPosition;
		baseInfo.recoExt = json.optString(decodeString(58, 65, 1166));
		baseInfo.likeCount = json.optLong(decodeString(65, 74, 3274));
		baseInfo.commentCount = json.optLong(decodeString(74, 86, 4875));
		baseInfo.viewCount = json.optLong(decodeString(86, 95, 155));
		baseInfo.createTime = json.optLong(decodeString(95, 105, 4812));
		baseInfo.videoDesc = json.optString(decodeString(105, 114, 5367));
		// Read as a long like the counters, so a value beyond int range still fits.
		baseInfo.videoUrlCacheTime = json.optLong(decodeString(114, 131, 4453));
		baseInfo.contentSourceType = json.optInt(decodeString(131, 148, 6774));
	}

	@Override
	public JSONObject toJson(PhotoInfo.BaseInfo baseInfo, JSONObject json) {
		JSONObject result = json != null ? json : new JSONObject();
		// Keys written here come from slices 148 onward with their own XOR keys, so changing a
		// field's key means editing both its fromJson slice and its toJson slice.
		JsonUtils.putLong(result, decodeString(148, 155, 6757), baseInfo.photoId);
		JsonUtils.putInt(result, decodeString(155, 175, 3938), baseInfo.industryFirstLevelId);
		JsonUtils.putString(result, decodeString(175, 180, 5252), baseInfo.title);
		JsonUtils.putString(result, decodeString(180, 188, 4316), baseInfo.shareUrl);
		JsonUtils.putInt(result, decodeString(188, 205, 2437), baseInfo.waterMarkPosition);
		JsonUtils.putString(result, decodeString(205, 212, 2319), baseInfo.recoExt);
		JsonUtils.putLong(result, decodeString(212, 221, 4837), baseInfo.likeCount);
		JsonUtils.putLong(result, decodeString(221, 233, 3077), baseInfo.commentCount);
		JsonUtils.putLong(result, decodeString(233, 242, 4533), baseInfo.viewCount);
		JsonUtils.putLong(result, decodeString(242, 252, 7579), baseInfo.createTime);
		JsonUtils.putString(result, decodeString(252, 261, 333), baseInfo.videoDesc);
		JsonUtils.putLong(result, decodeString(261, 278, 1805), baseInfo.videoUrlCacheTime);
		JsonUtils.putInt(result, decodeString(278, 295, 8688), baseInfo.contentSourceType);
		return result;
	}
}
