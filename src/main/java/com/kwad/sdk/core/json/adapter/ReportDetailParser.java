/*
 * Moves the nineteen fields of a report detail between a ReportDetail and a JSONObject: type
 * codes, status, media size and length, text fields, counters, error info, a timestamp and a flag.
 * Keys come from shortTable through decodeString, which allocates a new string on every lookup, so
 * one call of either method decodes nineteen keys. fromJson consumes slices 0 to 302 in field
 * order, and toJson consumes slices 302 to 604, each with its own XOR key. Null JSON input leaves
 * the object unchanged, and toJson returns the supplied object or a new one.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.report.ReportData;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ReportDetailParser implements JsonConverter<ReportData.ReportDetail> {
	private static short[] shortTable = {493, 501, 498, 489, 498, 461, 497, 508, 484, 462, 504, 510, 498, 499, 505, 3312, 3309, 3324, 3316, 3290, 3317, 3312, 3322, 3314, 3277, 3296, 3305, 3324, 2381, 2384, 2369, 2377, 2407, 2376, 2379, 2391, 2369, 2416, 2397, 2388, 2369, 9757, 9748, 9757, 9749, 9757, 9750, 9740, 9772, 9729, 9736, 9757, 6843, 6826, 6834, 6823, 6820, 6826, 6831, 979, 978, 978, 967, 987, 990, 985, 988, 995, 974, 967, 978, 4510, 4501, 4493, 4500, 4502, 4501, 4507, 4510, 4521, 4501, 4495, 4488, 4505, 4511, 937, 947, 912, 929, 931, 939, 929, 935, 933, 899, 936, 929, 942, 935, 933, 932, 7695, 7688, 7701, 7698, 7687, 7690, 7690, 7683, 7682, 7712, 7700, 7689, 7691, 791, 796, 772, 797, 799, 796, 786, 791, 821, 786, 794, 799, 790, 791, 801, 790, 786, 768, 796, 797, 2882, 2904, 2920, 2883, 2890, 2885, 2892, 2894, 2895, 2926, 2885, 2895, 2888, 2890, 2905, 2895, 3011, 3014, 3043, 3013, 3013, 3058, 3011, 3013, 3015, 3057, 3021, 3031, 3024, 3009, 3015, 4579, 4597, 4578, 4582, 4597, 4578, 4544, 4593, 4595, 4603, 4593, 4599, 4597, 4574, 4593, 4605, 4597, 9958, 9953, 9980, 9979, 9966, 9955, 9955, 9962, 9963, 9951, 9966, 9964, 9956, 9966, 9960, 9962, 9921, 9966, 9954, 9962, 5910, 5913, 5914, 5894, 5904, 5943, 5888, 5889, 5889, 5914, 5915, 5948, 5912, 5893, 5895, 5904, 5894, 5894, 5916, 5914, 5915, 5921, 5916, 5912, 5904, 6037, 6042, 6041, 6021, 6035, 6068, 6019, 6018, 6018, 6041, 6040, 6069, 6042, 6047, 6037, 6045, 6050, 6047, 6043, 6035, 3801, 3796, 3803, 3793, 3804, 3803, 3794, 3813, 3796, 3794, 3792, 3833, 3802, 3796, 3793, 3792, 3793, 3825, 3776, 3783, 3796, 3777, 3804, 3802, 3803, 2433, 2442, 2450, 2443, 2441, 2442, 2436, 2433, 2486, 2449, 2436, 2449, 2448, 2454, 6218, 6209, 6233, 6208, 6210, 6209, 6223, 6218, 6253, 6223, 6236, 6218, 6266, 6231, 6238, 6219, 8055, 8047, 8040, 8051, 8040, 8023, 8043, 8038, 8062, 8020, 8034, 8036, 8040, 8041, 8035, 8812, 8817, 8800, 8808, 8774, 8809, 8812, 8806, 8814, 8785, 8828, 8821, 8800, 9813, 9800, 9817, 9809, 9855, 9808, 9811, 9807, 9817, 9832, 9797, 9804, 9817, 8648, 8641, 8648, 8640, 8648, 8643, 8665, 8697, 8660, 8669, 8648, 8204, 8221, 8197, 8208, 8211, 8221, 8216, 9321, 9320, 9320, 9341, 9313, 9316, 9315, 9318, 9305, 9332, 9341, 9320, 7888, 7899, 7875, 7898, 7896, 7899, 7893, 7888, 7911, 7899, 7873, 7878, 7895, 7889, 5934, 5940, 5911, 5926, 5924, 5932, 5926, 5920, 5922, 5892, 5935, 5926, 5929, 5920, 5922, 5923, 2320, 2327, 2314, 2317, 2328, 2325, 2325, 2332, 2333, 2367, 2315, 2326, 2324, 8310, 8317, 8293, 8316, 8318, 8317, 8307, 8310, 8276, 8307, 8315, 8318, 8311, 8310, 8256, 8311, 8307, 8289, 8317, 8316, 5803, 5809, 5761, 5802, 5795, 5804, 5797, 5799, 5798, 5767, 5804, 5798, 5793, 5795, 5808, 5798, 2614, 2611, 2582, 2608, 2608, 2567, 2614, 2608, 2610, 2564, 2616, 2594, 2597, 2612, 2610, 4376, 4366, 4377, 4381, 4366, 4377, 4411, 4362, 4360, 4352, 4362, 4364, 4366, 4389, 4362, 4358, 4366, 6369, 6374, 6395, 6396, 6377, 6372, 6372, 6381, 6380, 6360, 6377, 6379, 6371, 6377, 6383, 6381, 6342, 6377, 6373, 6381, 7959, 7960, 7963, 7943, 7953, 7990, 7937, 7936, 7936, 7963, 7962, 7997, 7961, 7940, 7942, 7953, 7943, 7943, 7965, 7963, 7962, 7968, 7965, 7961, 7953, 37, 42, 41, 53, 35, 4, 51, 50, 50, 41, 40, 5, 42, 47, 37, 45, 18, 47, 43, 35, 1903, 1890, 1901, 1895, 1898, 1901, 1892, 1875, 1890, 1892, 1894, 1871, 1900, 1890, 1895, 1894, 1895, 1863, 1910, 1905, 1890, 1911, 1898, 1900, 1901, 6104, 6099, 6091, 6098, 6096, 6099, 6109, 6104, 6127, 6088, 6109, 6088, 6089, 6095, 4460, 4455, 4479, 4454, 4452, 4455, 4457, 4460, 4427, 4457, 4474, 4460, 4444, 4465, 4472, 4461};

	// XOR-decodes the table slice [start, end) with the given key
	private static String decodeString(int start, int end, int key) {
		// Each call costs one char array and one String sized end minus start, so the type key
		// takes 15 - 0 = 15 characters.
		char[] cs = new char[end - start];
		for (int index = 0; index < end - start; index++) {
			// Table entries and keys here all stay below 16384, so their XOR fits in a char
			// unchanged by the cast.
			cs[index] = (char) (shortTable[start + index] ^ key);
		}
		return new String(cs);
	}

	@Override
	public void fromJson(ReportData.ReportDetail reportDetail, JSONObject json) {
		if (json == null) {
			return;
		}
		// Every int field here uses optInt, which gives 0 for a missing key and truncates a
		// fractional number, so 3.7 becomes 3.
		reportDetail.type = json.optInt(decodeString(0, 15, 413));
		reportDetail.subType = json.optInt(decodeString(15, 28, 3225));
		reportDetail.source = json.optInt(decodeString(28, 41, 2340));
		reportDetail.status = json.optInt(decodeString(41, 52, 9848));
		// optString returns an empty string rather than null for a missing key, so url, title,
		// desc, name and content are never null after a call with non-null json.
		reportDetail.url = json.optString(decodeString(52, 59, 6859));
		reportDetail.width = json.optInt(decodeString(59, 71, 951));
		reportDetail.height = json.optInt(decodeString(71, 85, 4602));
		// Each slice length equals its key's length, so 85 to 101 gives 16 characters.
		reportDetail.duration = json.optInt(decodeString(85, 101, 960));
		reportDetail.title = json.optString(decodeString(101, 114, 7782));
		reportDetail.desc = json.optString(decodeString(114, 134, 883));
		reportDetail.index = json.optInt(decodeString(134, 150, 2859));
		reportDetail.count = json.optInt(decodeString(150, 165, 2978));
		reportDetail.name = json.optString(decodeString(165, 182, 4496));
		reportDetail.content = json.optString(decodeString(182, 202, 9871));
		reportDetail.errorCode = json.optInt(decodeString(202, 227, 6005));
		reportDetail.errorType = json.optInt(decodeString(227, 247, 6134));
		// timestamp is the only field read with optLong, so values past 2^31 - 1 survive. The int
		// fields would keep only the low 32 bits of such a number.
		reportDetail.timestamp = json.optLong(decodeString(247, 272, 3765));
		reportDetail.sequence = json.optInt(decodeString(272, 286, 2533));
		// Slices end at 302, where toJson's range starts, so the two sets of slices do not
		// overlap.
		reportDetail.flag = json.optInt(decodeString(286, 302, 6190));
	}

	@Override
	public JSONObject toJson(ReportData.ReportDetail reportDetail, JSONObject json) {
		// The caller may pass its own JSONObject to collect these keys alongside others. It is
		// filled and returned as is.
		JSONObject result = json != null ? json : new JSONObject();
		// Write order mirrors fromJson's read order. Slice 302 to 317 pairs with slice 0 to 15 as
		// the type key, and both have 15 entries but are decoded with different XOR keys.
		JsonUtils.putInt(result, decodeString(302, 317, 7943), reportDetail.type);
		JsonUtils.putInt(result, decodeString(317, 330, 8709), reportDetail.subType);
		JsonUtils.putInt(result, decodeString(330, 343, 9788), reportDetail.source);
		JsonUtils.putInt(result, decodeString(343, 354, 8621), reportDetail.status);
		JsonUtils.putString(result, decodeString(354, 361, 8316), reportDetail.url);
		JsonUtils.putInt(result, decodeString(361, 373, 9229), reportDetail.width);
		JsonUtils.putInt(result, decodeString(373, 387, 7860), reportDetail.height);
		JsonUtils.putInt(result, decodeString(387, 403, 5959), reportDetail.duration);
		JsonUtils.putString(result, decodeString(403, 416, 2425), reportDetail.title);
		JsonUtils.putString(result, decodeString(416, 436, 8210), reportDetail.desc);
		JsonUtils.putInt(result, decodeString(436, 452, 5826), reportDetail.index);
		JsonUtils.putInt(result, decodeString(452, 467, 2647), reportDetail.count);
		JsonUtils.putString(result, decodeString(467, 484, 4459), reportDetail.name);
		JsonUtils.putString(result, decodeString(484, 504, 6280), reportDetail.content);
		JsonUtils.putInt(result, decodeString(504, 529, 8052), reportDetail.errorCode);
		JsonUtils.putInt(result, decodeString(529, 549, 70), reportDetail.errorType);
		// Written with putLong, the counterpart of the optLong read in fromJson.
		JsonUtils.putLong(result, decodeString(549, 574, 1795), reportDetail.timestamp);
		JsonUtils.putInt(result, decodeString(574, 588, 6076), reportDetail.sequence);
		// The last slice ends at 604, which must not exceed shortTable's length, or decodeString
		// throws ArrayIndexOutOfBoundsException.
		JsonUtils.putInt(result, decodeString(588, 604, 4360), reportDetail.flag);
		return result;
	}
}
