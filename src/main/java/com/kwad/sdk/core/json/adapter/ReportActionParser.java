/*
 * Converts a ReportAction to and from a JSONObject, field by field, with every JSON key rebuilt at
 * run time from one static table of shorts. parseJson reads each key through decode, pulls a value
 * with the matching org.json opt getter and stores it on the action; four fields get a fresh
 * nested object that parses its own sub-object. toJson decodes a second run of key slices and
 * writes each field through JsonUtils.putValue. The converter keeps no per-call state, so calls
 * share only the read-only use of encodedData and may come in any order.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.report.ReportAction;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless converter registered through the JsonConverter interface; one instance can serve any
 * number of ReportAction objects, because all data lives either in the arguments or in the static
 * table that decode reads.
 */
public class ReportActionParser implements JsonConverter<ReportAction> {
	// XOR-decodes the slice [start, end) of encodedData with the given key
	private static String decode(final int start, final int end, final int key) {
		// If end equals start, the array is empty and the method returns an empty string. If end is
		// less than start, the array size is negative and Java throws NegativeArraySizeException.
		final char[] result = new char[end - start];
		// The loop runs end - start times, so decode(0,9,3716) reads table entries 0 through 8 and
		// returns a 9-character string; the end index itself is never read.
		for (int i = 0; i < end - start; i++) {
			// Each entry is widened to int, XORed with the key and narrowed back to char, one
			// character per entry; with made-up values, an entry of 5 and a key of 3 would give
			// the character with code 6.
			result[i] = (char) (encodedData[start + i] ^ key);
		}
		// A new String is built on every call with no caching, so each parseJson or toJson call
		// rebuilds every key it uses.
		return new String(result);
	}

	/**
	 * Holds the key slices laid end to end with no separators; slice boundaries exist only in the
	 * start and end arguments passed to decode. Reads run from index 0 up to 2452, so the array
	 * must hold at least 2452 entries or decode throws ArrayIndexOutOfBoundsException. The field
	 * is not final, so anything that reassigns or edits it changes every key both methods use.
	 */
	private static short[] encodedData = {
	3824, 3821, 3817, 3809, 3831, 3824, 3813, 3817, 3828, 7541, 7523, 7541, 7541, 7535,
	7529, 7528, 7503, 7522, 7610, 7596, 7608, 8942, 8939, 8945, 8950, 8907, 8934, 115, 113, 102, 123, 125, 124,
	70, 107, 98, 119, 3916, 3916, 3923, 3913, 3908, 3373, 3376, 3388, 3386, 3369, 5763, 5767, 5786, 5803, 5774,
	5807, 5778, 5790, 5784, 5771, 2246, 2265, 2245, 2303, 2258, 601, 597, 596, 590, 607, 596, 590, 622, 579,
	586, 607, 2004, 1987, 1991, 1994, 2037, 1998, 1993, 2001, 2034, 2015, 2006, 1987, 7445, 7437, 7434, 7441,
	7434, 7468, 7425, 8527, 8528, 8524, 8534, 8523, 8534, 8528, 8529, 864, 888, 895, 868, 895, 852, 869, 866,
	881, 868, 889, 895, 894, 4204, 4207, 4207, 4204, 4202, 4221, 4192, 4223, 4204, 4185, 4197, 4200, 4208, 4173,
	4220, 4219, 4200, 4221, 4192, 4198, 4199, 4530, 4526, 4515, 4539, 4486, 4535, 4528, 4515, 4534, 4523, 4525,
	4524, 1331, 1332, 1313, 1330, 1332, 1284, 1333, 1330, 1313, 1332, 1321, 1327, 1326, 1444, 1443, 1462, 1454,
	1427, 1442, 1445, 1462, 1443, 1470, 1464, 1465, 660, 659, 646, 670, 683, 642, 649, 640, 659, 655, 4934,
	4936, 4939, 4935, 4943, 4960, 4945, 4950, 4933, 4944, 4941, 4939, 4938, 2350, 2345, 2355, 2338, 2357, 2353,
	2342, 2347, 2307, 2354, 2357, 2342, 2355, 2350, 2344, 2345, 5044, 5049, 5049, 5020, 5051, 5025, 5040, 5031,
	5027, 5044, 5049, 5009, 5024, 5031, 5044, 5025, 5052, 5050, 5051, 8645, 8655, 8652, 8660, 8688, 8647, 8648,
	6364, 6354, 6353, 6365, 6357, 6378, 6359, 6355, 6363, 6349, 1650, 1639, 1636, 1608, 1639, 1643, 1635, 624,
	635, 614, 618, 590, 639, 633, 635, 586, 615, 622, 635, 7020, 7008, 7009, 7035, 7018, 7009, 7035, 7004, 7008,
	7034, 7037, 7020, 7018, 7003, 7030, 7039, 7018, 991, 980, 974, 991, 968, 1006, 963, 970, 991, 7955, 7962,
	7966, 7945, 7962, 7979, 7942, 7951, 7962, 1293, 1288, 1325, 1291, 1291, 1340, 1293, 1291, 1289, 1343, 1283,
	1305, 1310, 1295, 1289, 7273, 7266, 7288, 7294, 7285, 7260, 7277, 7275, 7273, 7263, 7267, 7289, 7294, 7279,
	7273, 9938, 9941, 9931, 9975, 9926, 9924, 9932, 9926, 9920, 9922, 8682, 8701, 8702, 8701, 8682, 8653, 8650,
	8660, 8648, 8697, 8699, 8691, 8697, 8703, 8701, 2927, 2939, 2938, 2918, 2913, 2940, 2887, 2922, 3032, 3037,
	3039, 3025, 3047, 3008, 3029, 3008, 3009, 3015, 1565, 1541, 1538, 1561, 1538, 1598, 1540, 1559, 1544, 1619,
	1615, 1602, 1626, 1638, 1613, 1607, 7828, 7810, 7825, 7831, 7840, 7810, 7839, 7831, 7810, 7829, 7811, 7811,
	7844, 7817, 7808, 7829, 2820, 2834, 2817, 2823, 2864, 2834, 2831, 2823, 2834, 2821, 2835, 2835, 2864, 2824,
	2831, 2836, 2831, 2852, 2837, 2834, 2817, 2836, 2825, 2831, 2830, 5372, 5354, 5369, 5375, 5320, 5354, 5367,
	5375, 5354, 5373, 5355, 5355, 5326, 5361, 5372, 5373, 5367, 5324, 5361, 5365, 5373, 4957, 4952, 4954, 4948,
	4965, 4936, 4929, 4948, 859, 832, 841, 858, 845, 890, 845, 859, 861, 836, 860, 1623, 1606, 1606, 1663, 1624,
	1605, 1602, 1623, 1626, 1626, 1619, 1618, 9447, 9462, 9462, 9427, 9448, 9455, 9448, 9461, 9458, 9447, 9450,
	9450, 9443, 9442, 3856, 3868, 3845, 3862, 3841, 3878, 3841, 3871, 5454, 5457, 5468, 5469, 5463, 5499, 5453,
	5450, 5450, 5469, 5462, 5452, 5485, 5450, 5460, 8252, 8247, 8237, 8235, 8224, 8208, 8253, 2043, 2046, 2040,
	2019, 2014, 2041, 2023, 7239, 7243, 7241, 7241, 7233, 7242, 7248, 7277, 7232, 4583, 4593, 4593, 4602, 4567,
	4603, 4577, 4602, 4576, 7234, 7245, 7240, 7234, 7242, 7285, 7256, 7249, 7236, 5417, 5438, 5432, 5428, 5406,
	5411, 5423, 3153, 3166, 3163, 3159, 3164, 3142, 3191, 3146, 3142, 1124, 1144, 1141, 1133, 1137, 1126, 1088,
	1133, 1124, 1137, 9612, 9616, 9645, 9600, 9609, 9628, 671, 670, 649, 654, 677, 650, 646, 654, 4888, 4889,
	4878, 4873, 4901, 4872, 1164, 1177, 1152, 1178, 1158, 1165, 1164, 1191, 1160, 1156, 1164, 3133, 3131, 3116,
	3111, 3117, 3079, 3112, 3108, 3116, 585, 591, 600, 595, 601, 628, 601, 5823, 5808, 5811, 5807, 5817, 5768,
	5797, 5804, 5817, 3184, 3178, 3157, 3196, 3199, 3181, 3146, 3189, 3184, 3177, 3146, 3181, 3192, 3181, 3180,
	3178, 653, 655, 664, 657, 658, 668, 665, 681, 644, 653, 664, 2552, 2554, 2541, 2532, 2535, 2537, 2540, 2520,
	2528, 2535, 2556, 2535, 2500, 2529, 2555, 2556, 5563, 5548, 5551, 5563, 5548, 5562, 5537, 5533, 5552, 5561,
	5548, 4750, 4758, 4753, 4746, 4753, 4780, 4763, 4749, 4750, 4753, 4752, 4749, 4763, 4778, 4743, 4750, 4763,
	3230, 3225, 3217, 3220, 3245, 3210, 3220, 7343, 7352, 7352, 7333, 7352, 7303, 7353, 7341, 5294, 5305, 5305,
	5284, 5305, 5256, 5284, 5295, 5294, 1098, 1115, 1100, 1096, 1117, 1088, 1119, 1100, 1120, 1101, 964, 961,
	990, 973, 996, 967, 975, 993, 966, 974, 967, 8411, 8409, 8402, 8387, 8410, 8403, 8440, 8407, 8411, 8403,
	169, 171, 169, 162, 175, 140, 171, 163, 166, 175, 174, 152, 175, 171, 185, 165, 164, 5449, 5445, 5447, 5466,
	5445, 5444, 5455, 5444, 5470, 5498, 5445, 5465, 5443, 5470, 5443, 5445, 5444, 2337, 2352, 2352, 2309, 2360,
	2356, 712, 729, 729, 763, 732, 711, 711, 704, 711, 718, 736, 711, 719, 710, 741, 704, 730, 733, 8376, 8371,
	8363, 8370, 8368, 8371, 8381, 8376, 8344, 8361, 8366, 8381, 8360, 8373, 8371, 8370, 8937, 8952, 8958, 8956,
	8909, 8928, 8937, 8956, 7228, 7214, 7218, 7231, 7230, 7183, 7218, 7222, 7230, 7208, 97, 98, 119, 119, 118,
	94, 123, 127, 123, 102, 65, 102, 115, 102, 103, 97, 2914, 2913, 2932, 2932, 2933, 2909, 2936, 2940, 2936,
	2917, 2885, 2937, 2915, 2932, 2914, 2937, 2942, 2941, 2933, 7429, 7443, 7444, 7444, 7427, 7432, 7442, 7476,
	7427, 7431, 7434, 7458, 7433, 7441, 7432, 7434, 7433, 7431, 7426, 7477, 7446, 7427, 7427, 7426, 1538, 1557,
	1562, 1569, 1565, 1552, 1541, 1559, 1566, 1539, 1564, 6556, 6534, 6590, 6534, 6560, 6555, 6556, 6554, 6555,
	6874, 6876, 6863, 6861, 6853, 6883, 6859, 6874, 6854, 6849, 6858, 6880, 6863, 6851, 6859, 3143, 3160, 3156,
	3142, 3196, 3166, 3157, 3156, 3173, 3144, 3137, 3156, 5811, 5807, 5794, 5818, 5762, 5796, 5794, 5802, 5805,
	5760, 5804, 5805, 5815, 5809, 5804, 5807, 5807, 5798, 5799, 5783, 5818, 5811, 5798, 2417, 2425, 2424, 2421,
	2429, 2383, 2420, 2429, 2414, 2425, 2383, 2408, 2414, 7845, 7850, 7855, 7845, 7853, 7826, 7855, 7851, 7843,
	4938, 4958, 4941, 4929, 4937, 4990, 4937, 4930, 4936, 4937, 4958, 4984, 4933, 4929, 4937, 1938, 1934, 1923,
	1947, 1927, 1936, 1959, 1932, 1942, 1927, 1936, 1955, 1921, 1942, 1931, 1933, 1932, 6600, 6623, 6603, 6607,
	6623, 6601, 6606, 6639, 6600, 6614, 8386, 8405, 8385, 8389, 8405, 8387, 8388, 8420, 8415, 8388, 8401, 8412,
	8420, 8409, 8413, 8405, 2850, 2869, 2849, 2853, 2869, 2851, 2852, 2818, 2869, 2851, 2848, 2879, 2878, 2851,
	2869, 2820, 2873, 2877, 2869, 4667, 4652, 4664, 4668, 4652, 4666, 4669, 4633, 4648, 4667, 4666, 4652, 4621,
	4648, 4669, 4648, 4637, 4640, 4644, 4652, 9585, 9574, 9586, 9590, 9574, 9584, 9591, 9536, 9570, 9583, 9583,
	9569, 9570, 9568, 9576, 9559, 9578, 9582, 9574, 7297, 7318, 7298, 7302, 7318, 7296, 7303, 7349, 7314, 7322,
	7327, 7329, 7318, 7314, 7296, 7324, 7325, 9036, 9053, 9051, 9049, 9074, 9053, 9041, 9049, 4462, 4479, 4473,
	4475, 4445, 4460, 4475, 4479, 4458, 4475, 4426, 4471, 4467, 4475, 1220, 1237, 1235, 1233, 1254, 1233, 1223,
	1217, 1241, 1233, 1248, 1245, 1241, 1233, 6588, 6586, 6569, 6571, 6563, 6557, 6586, 6564, 6532, 6561, 6587,
	6588, 3992, 3977, 3983, 3981, 4004, 3977, 3997, 3974, 3979, 3968, 4028, 3969, 3973, 3981, 3463, 3478, 3478,
	3495, 3475, 3474, 3470, 3465, 3476, 3471, 3474, 3487, 3503, 3464, 3456, 3465, 3498, 3471, 3477, 3474, 7327,
	7298, 7302, 7310, 7320, 7327, 7306, 7302, 7323, 7757, 7771, 7757, 7757, 7767, 7761, 7760, 7799, 7770, 6093,
	6107, 6095, 7603, 7606, 7596, 7595, 7574, 7611, 3222, 3220, 3203, 3230, 3224, 3225, 3235, 3214, 3207, 3218,
	8978, 8978, 8973, 8983, 8986, 4961, 4988, 4976, 4982, 4965, 81, 85, 72, 121, 92, 125, 64, 76, 74, 89, 3114,
	3125, 3113, 3091, 3134, 3651, 3663, 3662, 3668, 3653, 3662, 3668, 3700, 3673, 3664, 3653, 6810, 6797, 6793,
	6788, 6843, 6784, 6791, 6815, 6844, 6801, 6808, 6797, 2259, 2251, 2252, 2263, 2252, 2282, 2247, 4993, 5022,
	4994, 5016, 4997, 5016, 5022, 5023, 8372, 8364, 8363, 8368, 8363, 8320, 8369, 8374, 8357, 8368, 8365, 8363,
	8362, 4809, 4810, 4810, 4809, 4815, 4824, 4805, 4826, 4809, 4860, 4800, 4813, 4821, 4840, 4825, 4830, 4813,
	4824, 4805, 4803, 4802, 8793, 8773, 8776, 8784, 8813, 8796, 8795, 8776, 8797, 8768, 8774, 8775, 3641, 3646,
	3627, 3640, 3646, 3598, 3647, 3640, 3627, 3646, 3619, 3621, 3620, 8548, 8547, 8566, 8558, 8531, 8546, 8549,
	8566, 8547, 8574, 8568, 8569, 1704, 1711, 1722, 1698, 1687, 1726, 1717, 1724, 1711, 1715, 9125, 9131, 9128,
	9124, 9132, 9091, 9138, 9141, 9126, 9139, 9134, 9128, 9129, 1249, 1254, 1276, 1261, 1274, 1278, 1257, 1252,
	1228, 1277, 1274, 1257, 1276, 1249, 1255, 1254, 8724, 8729, 8729, 8764, 8731, 8705, 8720, 8711, 8707, 8724,
	8729, 8753, 8704, 8711, 8724, 8705, 8732, 8730, 8731, 8033, 8043, 8040, 8048, 8020, 8035, 8044, 5129, 5127,
	5124, 5128, 5120, 5183, 5122, 5126, 5134, 5144, 2892, 2905, 2906, 2934, 2905, 2901, 2909, 806, 813, 816,
	828, 792, 809, 815, 813, 796, 817, 824, 813, 5530, 5526, 5527, 5517, 5532, 5527, 5517, 5546, 5526, 5516,
	5515, 5530, 5532, 5549, 5504, 5513, 5532, 4910, 4901, 4927, 4910, 4921, 4895, 4914, 4923, 4910, 9599, 9590,
	9586, 9573, 9590, 9543, 9578, 9571, 9590, 2597, 2592, 2565, 2595, 2595, 2580, 2597, 2595, 2593, 2583, 2603,
	2609, 2614, 2599, 2593, 5956, 5967, 5973, 5971, 5976, 6001, 5952, 5958, 5956, 6002, 5966, 5972, 5971, 5954,
	5956, 7588, 7587, 7613, 7553, 7600, 7602, 7610, 7600, 7606, 7604, 210, 197, 198, 197, 210, 245, 242, 236,
	240, 193, 195, 203, 193, 199, 197, 5632, 5652, 5653, 5641, 5646, 5651, 5672, 5637, 3153, 3156, 3158, 3160,
	3182, 3145, 3164, 3145, 3144, 3150, 3718, 3742, 3737, 3714, 3737, 3749, 3743, 3724, 3731, 8689, 8685, 8672,
	8696, 8644, 8687, 8677, 5375, 5353, 5370, 5372, 5323, 5353, 5364, 5372, 5353, 5374, 5352, 5352, 5327, 5346,
	5355, 5374, 1016, 1006, 1021, 1019, 972, 1006, 1011, 1019, 1006, 1017, 1007, 1007, 972, 1012, 1011, 1000,
	1011, 984, 1001, 1006, 1021, 1000, 1013, 1011, 1010, 5732, 5746, 5729, 5735, 5712, 5746, 5743, 5735, 5746,
	5733, 5747, 5747, 5718, 5737, 5732, 5733, 5743, 5716, 5737, 5741, 5733, 1388, 1385, 1387, 1381, 1364, 1401,
	1392, 1381, 6100, 6095, 6086, 6101, 6082, 6133, 6082, 6100, 6098, 6091, 6099, 7681, 7696, 7696, 7721, 7694,
	7699, 7700, 7681, 7692, 7692, 7685, 7684, 7419, 7402, 7402, 7375, 7412, 7411, 7412, 7401, 7406, 7419, 7414,
	7414, 7423, 7422, 5479, 5483, 5490, 5473, 5494, 5457, 5494, 5480, 7256, 7239, 7242, 7243, 7233, 7277, 7259,
	7260, 7260, 7243, 7232, 7258, 7291, 7260, 7234, 2271, 2260, 2254, 2248, 2243, 2291, 2270, 4571, 4574, 4568,
	4547, 4606, 4569, 4551, 9734, 9738, 9736, 9736, 9728, 9739, 9745, 9772, 9729, 4684, 4698, 4698, 4689, 4732,
	4688, 4682, 4689, 4683, 4726, 4729, 4732, 4726, 4734, 4673, 4716, 4709, 4720, 4921, 4910, 4904, 4900, 4878,
	4915, 4927, 6091, 6084, 6081, 6093, 6086, 6108, 6125, 6096, 6108, 5421, 5425, 5436, 5412, 5432, 5423, 5385,
	5412, 5421, 5432, 4854, 4842, 4823, 4858, 4851, 4838, 8617, 8616, 8639, 8632, 8595, 8636, 8624, 8632, 7590,
	7591, 7600, 7607, 7579, 7606, 754, 743, 766, 740, 760, 755, 754, 729, 758, 762, 754, 4436, 4434, 4421, 4430,
	4420, 4462, 4417, 4429, 4421, 730, 732, 715, 704, 714, 743, 714, 8851, 8860, 8863, 8835, 8853, 8868, 8841,
	8832, 8853, 6982, 7004, 7011, 6986, 6985, 7003, 7036, 6979, 6982, 7007, 7036, 7003, 6990, 7003, 7002, 7004,
	2371, 2369, 2390, 2399, 2396, 2386, 2391, 2407, 2378, 2371, 2390, 2775, 2773, 2754, 2763, 2760, 2758, 2755,
	2807, 2767, 2760, 2771, 2760, 2795, 2766, 2772, 2771, 3299, 3316, 3319, 3299, 3316, 3298, 3321, 3269, 3304,
	3297, 3316, 3170, 3194, 3197, 3174, 3197, 3136, 3191, 3169, 3170, 3197, 3196, 3169, 3191, 3142, 3179, 3170,
	3191, 4085, 4082, 4090, 4095, 4038, 4065, 4095, 4598, 4577, 4577, 4604, 4577, 4574, 4576, 4596, 5352, 5375,
	5375, 5346, 5375, 5326, 5346, 5353, 5352, 1979, 1962, 1981, 1977, 1964, 1969, 1966, 1981, 1937, 1980, 64,
	69, 90, 73, 96, 67, 75, 101, 66, 74, 67, 3656, 3658, 3649, 3664, 3657, 3648, 3691, 3652, 3656, 3648, 3773,
	3775, 3773, 3766, 3771, 3736, 3775, 3767, 3762, 3771, 3770, 3724, 3771, 3775, 3757, 3761, 3760, 7672, 7668,
	7670, 7659, 7668, 7669, 7678, 7669, 7663, 7627, 7668, 7656, 7666, 7663, 7666, 7668, 7669, 7120, 7105, 7105,
	7156, 7113, 7109, 7194, 7179, 7179, 7209, 7182, 7189, 7189, 7186, 7189, 7196, 7218, 7189, 7197, 7188, 7223,
	7186, 7176, 7183, 810, 801, 825, 800, 802, 801, 815, 810, 778, 827, 828, 815, 826, 807, 801, 800, 576, 593,
	599, 597, 612, 585, 576, 597, 5019, 5001, 5013, 5016, 5017, 5032, 5013, 5009, 5017, 5007, 5059, 5056, 5077,
	5077, 5076, 5116, 5081, 5085, 5081, 5060, 5091, 5060, 5073, 5060, 5061, 5059, 8125, 8126, 8107, 8107, 8106,
	8066, 8103, 8099, 8103, 8122, 8090, 8102, 8124, 8107, 8125, 8102, 8097, 8098, 8106, 83, 69, 66, 66, 85, 94,
	68, 98, 85, 81, 92, 116, 95, 71, 94, 92, 95, 81, 84, 99, 64, 85, 85, 84, 6906, 6893, 6882, 6873, 6885, 6888,
	6909, 6895, 6886, 6907, 6884, 2215, 2237, 2181, 2237, 2203, 2208, 2215, 2209, 2208, 3944, 3950, 3965, 3967,
	3959, 3921, 3961, 3944, 3956, 3955, 3960, 3922, 3965, 3953, 3961, 5198, 5201, 5213, 5199, 5237, 5207, 5212,
	5213, 5228, 5185, 5192, 5213, 2860, 2864, 2877, 2853, 2845, 2875, 2877, 2869, 2866, 2847, 2867, 2866, 2856,
	2862, 2867, 2864, 2864, 2873, 2872, 2824, 2853, 2860, 2873, 9304, 9296, 9297, 9308, 9300, 9318, 9309, 9300,
	9287, 9296, 9318, 9281, 9287, 1393, 1406, 1403, 1393, 1401, 1350, 1403, 1407, 1399, 6969, 6957, 6974, 6962,
	6970, 6925, 6970, 6961, 6971, 6970, 6957, 6923, 6966, 6962, 6970, 5132, 5136, 5149, 5125, 5145, 5134, 5177,
	5138, 5128, 5145, 5134, 5181, 5151, 5128, 5141, 5139, 5138, 7193, 7182, 7194, 7198, 7182, 7192, 7199, 7230,
	7193, 7175, 4012, 4027, 4015, 4011, 4027, 4013, 4010, 3978, 4017, 4010, 4031, 4018, 3978, 4023, 4019, 4027,
	1321, 1342, 1322, 1326, 1342, 1320, 1327, 1289, 1342, 1320, 1323, 1332, 1333, 1320, 1342, 1295, 1330, 1334,
	1342, 2116, 2131, 2119, 2115, 2131, 2117, 2114, 2150, 2135, 2116, 2117, 2131, 2162, 2135, 2114, 2135, 2146,
	2143, 2139, 2131, 9209, 9198, 9210, 9214, 9198, 9208, 9215, 9160, 9194, 9191, 9191, 9193, 9194, 9192, 9184,
	9183, 9186, 9190, 9198, 2506, 2525, 2505, 2509, 2525, 2507, 2508, 2558, 2521, 2513, 2516, 2538, 2525, 2521,
	2507, 2519, 2518, 8363, 8378, 8380, 8382, 8341, 8378, 8374, 8382, 6604, 6621, 6619, 6617, 6655, 6606, 6617,
	6621, 6600, 6617, 6632, 6613, 6609, 6617, 976, 961, 967, 965, 1010, 965, 979, 981, 973, 965, 1012, 969, 973,
	965, 7457, 7463, 7476, 7478, 7486, 7424, 7463, 7481, 7449, 7484, 7462, 7457, 8742, 8759, 8753, 8755, 8730,
	8759, 8739, 8760, 8757, 8766, 8706, 8767, 8763, 8755, 9103, 9118, 9118, 9135, 9115, 9114, 9094, 9089, 9116,
	9095, 9114, 9111, 9127, 9088, 9096, 9089, 9122, 9095, 9117, 9114
	};

	/**
	 * Fills the given action from json one field at a time, each with its own decoded key. Every
	 * listed field is assigned whether or not its key is present, so a missing key overwrites any
	 * earlier value with the getter's default rather than leaving it alone.
	 */
	@Override
	public void parseJson(ReportAction object, JSONObject json) {
		// A null json returns at once and leaves every field of object as it was; a null object
		// with a non-null json is not checked and throws NullPointerException on the first
		// assignment below.
		if(json==null)
			return;
		
		// optLong yields 0 when the key is missing or its value can't be read as a number, so a
		// stored 0 can't tell an absent key from an explicit zero.
		object.d = json.optLong(decode(0,9,3716));
		// optString gives the library's empty-string default for a missing key, so e is never set
		// to null by this line.
		object.e = json.optString(decode(9,18,7430));
		// Shortest slice in the method: decode(18,21,7625) reads entries 18, 19 and 20 and builds
		// a 3-character key.
		object.f = json.optLong(decode(18,21,7625));
		object.h = json.optLong(decode(21,27,8834));
		object.i = json.optLong(decode(27,37,18));
		object.j = json.optLong(decode(37,42,3872));
		// optJSONObject returns null when the key is missing or holds something other than an
		// object, so k and l_2 may be null after parsing.
		object.k = json.optJSONObject(decode(42,47,3400));
		object.l_2 = json.optJSONObject(decode(47,57,5866));
		object.m = json.optLong(decode(57,62,2230));
		// optInt narrows numbers through intValue, so a long-valued entry loses its high bits and
		// a fractional value is truncated toward zero, for example 2.9 becomes 2.
		object.n = json.optInt(decode(62,73,570));
		object.o = json.optInt(decode(73,85,1958));
		object.p = json.optLong(decode(85,92,7525));
		object.q = json.optLong(decode(92,100,8511));
		object.r_2 = json.optLong(decode(100,113,784));
		object.s = json.optLong(decode(113,134,4105));
		object.t = json.optLong(decode(134,146,4546));
		object.u = json.optLong(decode(146,159,1344));
		object.v = json.optLong(decode(159,171,1495));
		object.w = json.optLong(decode(171,181,743));
		object.x = json.optLong(decode(181,194,4900));
		object.y = json.optLong(decode(194,210,2375));
		object.z = json.optLong(decode(210,229,5077));
		object.A = json.optLong(decode(229,236,8611));
		object.B = json.optLong(decode(236,246,6334));
		object.C = json.optString(decode(246,253,1542));
		object.D = json.optInt(decode(253,265,542));
		object.E = json.optInt(decode(265,282,6927));
		object.F = json.optInt(decode(282,291,954));
		object.G = json.optInt(decode(291,300,8063));
		object.I = json.optInt(decode(300,315,1388));
		object.J = json.optString(decode(315,330,7180));
		// A new URLPackage is created before its sub-object is looked up, so K is a fresh non-null
		// instance after every parse even when the key is absent; what it then holds for a null
		// argument is up to URLPackage.parseJson.
		object.K = new URLPackage();
		object.K.parseJson(json.optJSONObject(decode(330,340,9895)));
		// Same pattern as K, with its own slice 340 to 355; L is replaced by a new instance on
		// each parse, so references kept from an earlier parse no longer point at this action's
		// data.
		object.L = new URLPackage();
		object.L.parseJson(json.optJSONObject(decode(340,355,8600)));
		object.M = json.optLong(decode(355,363,2830));
		object.N = json.optInt(decode(363,373,2996));
		object.O = json.optString(decode(373,382,1645));
		object.P = json.optInt(decode(382,389,1571));
		object.Q = json.optInt(decode(389,405,7920));
		// Longest slice on this side: 405 to 430 is 25 entries and gives a 25-character key.
		object.R = json.optLong(decode(405,430,2912));
		object.S = json.optLong(decode(430,451,5272));
		object.T = json.optInt(decode(451,459,4913));
		object.V = json.optInt(decode(459,470,808));
		// optJSONArray returns null when the key is absent or not an array, so W and X may be
		// null.
		object.W = json.optJSONArray(decode(470,482,1590));
		object.X = json.optJSONArray(decode(482,496,9350));
		object.Y = json.optString(decode(496,504,3955));
		object.Z = json.optString(decode(504,519,5432));
		object.aa = json.optString(decode(519,526,8281));
		object.ab = json.optString(decode(526,533,1931));
		object.ac = json.optLong(decode(533,542,7204));
		object.ad = json.optLong(decode(542,551,4500));
		object.ae = json.optInt(decode(551,560,7201));
		object.af = json.optString(decode(560,567,5467));
		// ag follows the same fresh-instance pattern as K and L, using the nested ExtraInfo type's
		// own parseJson.
		object.ag = new ReportAction.ExtraInfo();
		object.ag.parseJson(json.optJSONObject(decode(567,576,3122)));
		object.ah = json.optInt(decode(576,586,1044));
		object.ai = json.optInt(decode(586,592,9721));
		object.aj = json.optString(decode(592,600,747));
		object.ak = json.optLong(decode(600,606,4972));
		object.al = json.optString(decode(606,617,1257));
		object.am = json.optString(decode(617,626,3145));
		object.an = json.optLong(decode(626,633,573));
		object.aq = json.optInt(decode(633,642,5852));
		object.ar = json.optInt(decode(642,658,3097));
		object.as = json.optInt(decode(658,669,765));
		object.at = json.optJSONArray(decode(669,685,2440));
		object.au = json.optInt(decode(685,696,5577));
		object.av = json.optInt(decode(696,713,4862));
		object.aw = json.optString(decode(713,720,3320));
		object.ax = json.optString(decode(720,728,7370));
		object.ay = json.optInt(decode(728,737,5323));
		object.az = json.optLong(decode(737,747,1065));
		// aA is likewise replaced with a new LiveLogInfo that parses the sub-object found under
		// slice 747 to 758.
		object.aA = new ReportAction.LiveLogInfo();
		object.aA.parseJson(json.optJSONObject(decode(747,758,936)));
		object.aB = json.optString(decode(758,768,8374));
		object.aE = json.optString(decode(768,785,202));
		object.aF = json.optString(decode(785,802,5418));
		object.aG = json.optJSONObject(decode(802,808,2368));
		object.aH = json.optJSONArray(decode(808,826,681));
		object.aI = json.optLong(decode(826,842,8412));
		object.aJ = json.optInt(decode(842,850,8857));
		object.aK = json.optInt(decode(850,860,7259));
		// This read uses key 18 just as the read for i does; keys need not be unique because each
		// call XORs a different slice, here 860 to 876 against 27 to 37.
		object.aL = json.optInt(decode(860,876,18));
		object.aM = json.optInt(decode(876,895,2833));
		object.aN = json.optInt(decode(895,919,7526));
		object.aP = json.optJSONArray(decode(919,930,1649));
		// optBoolean gives false when the key is missing, and the library also accepts the strings
		// true and false in place of a boolean.
		object.aQ = json.optBoolean(decode(930,939,6645));
		object.aR = json.optString(decode(939,954,6830));
		object.aS = json.optInt(decode(954,966,3121));
		object.aU = json.optInt(decode(966,989,5827));
		object.aV = json.optString(decode(989,1002,2332));
		object.aW = json.optLong(decode(1002,1011,7878));		
		object.aX = json.optLong(decode(1011,1026,4908));
		object.aY = json.optInt(decode(1026,1043,2018));
		object.aZ = json.optString(decode(1043,1053,6586));
		object.ba = json.optLong(decode(1053,1069,8368));
		object.bb = json.optLong(decode(1069,1088,2896));
		object.bc = json.optLong(decode(1088,1108,4681));
		object.bd = json.optLong(decode(1108,1127,9475));
		object.be = json.optString(decode(1127,1144,7411));
		object.bf = json.optString(decode(1144,1152,9020));
		object.bg = json.optLong(decode(1152,1166,4382));
		object.bh = json.optLong(decode(1166,1180,1204));
		object.bi = json.optJSONArray(decode(1180,1192,6600));
		object.bj = json.optLong(decode(1192,1206,4072));
		// Final read; its slice ends at 1226, exactly where toJson's first slice begins, so
		// growing any parse slice would shift into the write-side keys.
		object.bm = json.optJSONArray(decode(1206,1226,3558));
	}

	/**
	 * Writes the action's fields into json, in the same field order parseJson uses, and hands back
	 * the JSONObject it wrote to. Values go through JsonUtils.putValue, whose overload is picked
	 * by each field's declared type.
	 */
	@Override
	public JSONObject toJson(ReportAction object, JSONObject json) {
		
		// With a null json a new JSONObject is created and returned; otherwise the caller's object
		// is filled in place, so keys it already holds under the same names are replaced and it is
		// the same instance that gets returned.
		if(json==null)
			json=new JSONObject();
		
		// A null object throws NullPointerException here, before anything is written.
		// Names on this side come from slices 1226 to 2452. These do not overlap the slices
		// parseJson reads, so editing a parse-side slice does not change what is written here.
		JsonUtils.putValue(json, decode(1226,1235,7403), object.d);
		// Field for field in the pairs shown, the write slice has the same length as the parse
		// slice for that field and sits 1226 entries later; for e, 9 to 18 when reading and 1235
		// to 1244 when writing, each 9 entries.
		JsonUtils.putValue(json, decode(1235,1244,7742), object.e);
		JsonUtils.putValue(json, decode(1244,1247,6078), object.f);
		JsonUtils.putValue(json, decode(1247,1253,7647), object.h);
		JsonUtils.putValue(json, decode(1253,1263,3319), object.i);
		JsonUtils.putValue(json, decode(1263,1268,9086), object.j);
		// k is passed as the JSONObject reference read earlier, which may be null if parsing found
		// no object under its key.
		JsonUtils.putValue(json, decode(1268,1273,4868), object.k);
		JsonUtils.putValue(json, decode(1273,1283,56), object.l_2);
		JsonUtils.putValue(json, decode(1283,1288,3162), object.m);
		JsonUtils.putValue(json, decode(1288,1299,3616), object.n);
		JsonUtils.putValue(json, decode(1299,1311,6888), object.o);
		JsonUtils.putValue(json, decode(1311,1318,2211), object.p);
		JsonUtils.putValue(json, decode(1318,1326,5105), object.q);
		JsonUtils.putValue(json, decode(1326,1339,8388), object.r_2);
		JsonUtils.putValue(json, decode(1339,1360,4780), object.s);
		JsonUtils.putValue(json, decode(1360,1372,8745), object.t);
		JsonUtils.putValue(json, decode(1372,1385,3658), object.u);
		JsonUtils.putValue(json, decode(1385,1397,8471), object.v);
		JsonUtils.putValue(json, decode(1397,1407,1755), object.w);
		JsonUtils.putValue(json, decode(1407,1420,9159), object.x);
		JsonUtils.putValue(json, decode(1420,1436,1160), object.y);
		JsonUtils.putValue(json, decode(1436,1455,8821), object.z);
		JsonUtils.putValue(json, decode(1455,1462,7943), object.A);
		JsonUtils.putValue(json, decode(1462,1472,5227), object.B);
		JsonUtils.putValue(json, decode(1472,1479,2872), object.C);
		JsonUtils.putValue(json, decode(1479,1491,840), object.D);
		JsonUtils.putValue(json, decode(1491,1508,5625), object.E);
		JsonUtils.putValue(json, decode(1508,1517,4939), object.F);
		JsonUtils.putValue(json, decode(1517,1526,9491), object.G);
		JsonUtils.putValue(json, decode(1526,1541,2628), object.I);
		JsonUtils.putValue(json, decode(1541,1556,5921), object.J);
		// K and L are written as URLPackage objects; how they become JSON is decided by the
		// putValue overload for that type.
		JsonUtils.putValue(json, decode(1556,1566,7633), object.K);
		JsonUtils.putValue(json, decode(1566,1581,160), object.L);
		JsonUtils.putValue(json, decode(1581,1589,5729), object.M);
		JsonUtils.putValue(json, decode(1589,1599,3133), object.N);
		JsonUtils.putValue(json, decode(1599,1608,3830), object.O);
		JsonUtils.putValue(json, decode(1608,1615,8577), object.P);
		JsonUtils.putValue(json, decode(1615,1631,5275), object.Q);
		JsonUtils.putValue(json, decode(1631,1656,924), object.R);
		JsonUtils.putValue(json, decode(1656,1677,5632), object.S);
		JsonUtils.putValue(json, decode(1677,1685,1280), object.T);
		JsonUtils.putValue(json, decode(1685,1696,6055), object.V);
		JsonUtils.putValue(json, decode(1696,1708,7776), object.W);
		JsonUtils.putValue(json, decode(1708,1722,7322), object.X);
		JsonUtils.putValue(json, decode(1722,1730,5380), object.Y);
		JsonUtils.putValue(json, decode(1730,1745,7214), object.Z);
		JsonUtils.putValue(json, decode(1745,1752,2234), object.aa);
		JsonUtils.putValue(json, decode(1752,1759,4523), object.ab);
		JsonUtils.putValue(json, decode(1759,1768,9829), object.ac);
		JsonUtils.putValue(json, decode(1768,1777,4671), object.ad);
		JsonUtils.putValue(json, decode(1777,1786,4629), object.ae);
		JsonUtils.putValue(json, decode(1786,1793,4939), object.af);
		// ag goes out as the ExtraInfo object built during parsing, following the same nested path
		// as K and L.
		JsonUtils.putValue(json, decode(1793,1802,6056), object.ag);
		JsonUtils.putValue(json, decode(1802,1812,5469), object.ah);
		JsonUtils.putValue(json, decode(1812,1818,4739), object.ai);
		JsonUtils.putValue(json, decode(1818,1826,8669), object.aj);
		JsonUtils.putValue(json, decode(1826,1832,7634), object.ak);
		JsonUtils.putValue(json, decode(1832,1843,663), object.al);
		JsonUtils.putValue(json, decode(1843,1852,4384), object.am);
		JsonUtils.putValue(json, decode(1852,1859,686), object.an);
		JsonUtils.putValue(json, decode(1859,1868,8944), object.aq);
		JsonUtils.putValue(json, decode(1868,1884,6959), object.ar);
		JsonUtils.putValue(json, decode(1884,1895,2355), object.as);
		JsonUtils.putValue(json, decode(1895,1911,2727), object.at);
		JsonUtils.putValue(json, decode(1911,1922,3217), object.au);
		JsonUtils.putValue(json, decode(1922,1939,3090), object.av);
		JsonUtils.putValue(json, decode(1939,1946,3987), object.aw);
		JsonUtils.putValue(json, decode(1946,1954,4499), object.ax);
		JsonUtils.putValue(json, decode(1954,1963,5261), object.ay);
		JsonUtils.putValue(json, decode(1963,1973,2008), object.az);
		// Keys on this side can be small, as 44 is here; decode takes any int, and only the low 16
		// bits of the XOR result survive the cast to char.
		JsonUtils.putValue(json, decode(1973,1984,44), object.aA);
		JsonUtils.putValue(json, decode(1984,1994,3621), object.aB);
		JsonUtils.putValue(json, decode(1994,2011,3806), object.aE);
		JsonUtils.putValue(json, decode(2011,2028,7579), object.aF);
		JsonUtils.putValue(json, decode(2028,2034,7089), object.aG);
		JsonUtils.putValue(json, decode(2034,2052,7291), object.aH);
		JsonUtils.putValue(json, decode(2052,2068,846), object.aI);
		JsonUtils.putValue(json, decode(2068,2076,560), object.aJ);
		JsonUtils.putValue(json, decode(2076,2086,5116), object.aK);
		JsonUtils.putValue(json, decode(2086,2102,5040), object.aL);
		JsonUtils.putValue(json, decode(2102,2121,8142), object.aM);
		JsonUtils.putValue(json, decode(2121,2145,48), object.aN);
		JsonUtils.putValue(json, decode(2145,2156,6793), object.aP);
		// aQ is the only boolean field in the list, matching the optBoolean read on the parse
		// side.
		JsonUtils.putValue(json, decode(2156,2165,2254), object.aQ);
		JsonUtils.putValue(json, decode(2165,2180,3868), object.aR);
		JsonUtils.putValue(json, decode(2180,2192,5176), object.aS);
		JsonUtils.putValue(json, decode(2192,2215,2908), object.aU);
		JsonUtils.putValue(json, decode(2215,2228,9269), object.aV);
		JsonUtils.putValue(json, decode(2228,2237,1298), object.aW);
		JsonUtils.putValue(json, decode(2237,2252,7007), object.aX);
		JsonUtils.putValue(json, decode(2252,2269,5244), object.aY);
		JsonUtils.putValue(json, decode(2269,2279,7275), object.aZ);
		JsonUtils.putValue(json, decode(2279,2295,4062), object.ba);
		JsonUtils.putValue(json, decode(2295,2314,1371), object.bb);
		JsonUtils.putValue(json, decode(2314,2334,2102), object.bc);
		JsonUtils.putValue(json, decode(2334,2353,9099), object.bd);
		JsonUtils.putValue(json, decode(2353,2370,2488), object.be);
		JsonUtils.putValue(json, decode(2370,2378,8411), object.bf);
		JsonUtils.putValue(json, decode(2378,2392,6588), object.bg);
		JsonUtils.putValue(json, decode(2392,2406,928), object.bh);
		JsonUtils.putValue(json, decode(2406,2418,7509), object.bi);
		JsonUtils.putValue(json, decode(2418,2432,8790), object.bj);
		// Last write; slice 2432 to 2452 is the highest range decode touches anywhere, which sets
		// the minimum table length.
		JsonUtils.putValue(json, decode(2432,2452,9198), object.bm);

		// Returns the caller's object when one was passed, so callers may chain on the result or
		// ignore it.
		return json;
	}
}
