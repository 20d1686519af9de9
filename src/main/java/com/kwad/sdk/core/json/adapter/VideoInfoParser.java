/*
 * Converts PhotoInfo.VideoInfo to and from a JSONObject. It has eleven fields: three strings, one
 * long, three ints and four doubles. parseJson reads them with the opt getters, and only
 * widthRatio and heightRatio get an explicit fallback. That fallback is a double parsed on every
 * call from the same four-entry slice of encodedChars. toJson writes all eleven fields with keys
 * from entries 91 to 178.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class VideoInfoParser implements JsonConverter<PhotoInfo.VideoInfo> {
   /**
    * Read keys occupy entries 0 to 66 and 70 to 91. Entries 66 to 69 hold the fallback text shared
    * by the two ratio reads, and write keys run from 91 to 178.
    */
   private static short[] encodedChars = new short[]{(short) 9712, (short) 9711, (short) 9698, (short) 9699, (short) 9705, (short) 9683, (short) 9716,
         (short) 9706, (short) 2929, (short) 2941, (short) 2930, (short) 2933, (short) 2938, (short) 2937, (short) 2927, (short) 2920, (short) 5686,
         (short) 5689, (short) 5666, (short) 5667, (short) 5668, (short) 5654, (short) 5666, (short) 5681, (short) 5693, (short) 5685, (short) 7528,
         (short) 7545, (short) 7550, (short) 7533, (short) 7544, (short) 7525, (short) 7523, (short) 7522, (short) 1394, (short) 1384, (short) 1403,
         (short) 1380, (short) 36, (short) 58, (short) 55, (short) 39, (short) 59, (short) 8749, (short) 8736, (short) 8748, (short) 8738, (short) 8749,
         (short) 8753, (short) 4047, (short) 4038, (short) 4037, (short) 4055, (short) 4081, (short) 4034, (short) 4055, (short) 4042, (short) 4044,
         (short) 1023, (short) 996, (short) 1019, (short) 985, (short) 1002, (short) 1023, (short) 994, (short) 996, (short) 1807, (short) 1808,
         (short) 1806, (short) 1880, (short) 3565, (short) 3571, (short) 3582, (short) 3566, (short) 3570, (short) 3528, (short) 3579, (short) 3566, (short) 3571,
         (short) 3573, (short) 3860, (short) 3865, (short) 3861, (short) 3867, (short) 3860, (short) 3848, (short) 3886, (short) 3869, (short) 3848,
         (short) 3861, (short) 3859, (short) 2569, (short) 2582, (short) 2587, (short) 2586, (short) 2576, (short) 2602, (short) 2573, (short) 2579,
         (short) 6196, (short) 6200, (short) 6199, (short) 6192, (short) 6207, (short) 6204, (short) 6186, (short) 6189, (short) 5035, (short) 5028, (short) 5055,
         (short) 5054, (short) 5049, (short) 5003, (short) 5055, (short) 5036, (short) 5024, (short) 5032, (short) 6935, (short) 6918, (short) 6913,
         (short) 6930, (short) 6919, (short) 6938, (short) 6940, (short) 6941, (short) 8130, (short) 8152, (short) 8139, (short) 8148, (short) 7533, (short) 7539,
         (short) 7550, (short) 7534, (short) 7538, (short) 6754, (short) 6767, (short) 6755, (short) 6765, (short) 6754, (short) 6782, (short) 2830, (short) 2823,
         (short) 2820, (short) 2838, (short) 2864, (short) 2819, (short) 2838, (short) 2827, (short) 2829, (short) 4131, (short) 4152, (short) 4135,
         (short) 4101, (short) 4150, (short) 4131, (short) 4158, (short) 4152, (short) 6894, (short) 6896, (short) 6909, (short) 6893, (short) 6897,
         (short) 6859, (short) 6904, (short) 6893, (short) 6896, (short) 6902, (short) 9074, (short) 9087, (short) 9075, (short) 9085, (short) 9074,
         (short) 9070, (short) 9032, (short) 9083, (short) 9070, (short) 9075, (short) 9077
   };

   // Decodes a JSON key by XOR-ing a slice of encodedChars with the given mask.
   private static String decodeString(int start, int end, int mask) {
      char[] chars = new char[(end - start)];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encodedChars[start + index] ^ mask);
      }
      return new String(chars);
   }

   @Override
   public void parseJson(PhotoInfo.VideoInfo videoInfo, JSONObject json) {
      if (json == null) {
         return;
      }
      // Missing strings become empty strings. A missing duration and the three int fields become
      // 0.
      videoInfo.videoUrl = json.optString(decodeString(0, 8, 9606));
      videoInfo.manifest = json.optString(decodeString(8, 16, 2844));
      videoInfo.firstFrame = json.optString(decodeString(16, 26, 5712));
      videoInfo.duration = json.optLong(decodeString(26, 34, 7436));
      videoInfo.size = json.optInt(decodeString(34, 38, 1281));
      videoInfo.width = json.optInt(decodeString(38, 43, 83));
      videoInfo.height = json.optInt(decodeString(43, 49, 8773));
      // leftRatio and topRatio use optDouble without a fallback, so a missing key leaves NaN, not
      // 0. NaN compares unequal to everything, itself included.
      videoInfo.leftRatio = json.optDouble(decodeString(49, 58, 4003));
      videoInfo.topRatio = json.optDouble(decodeString(58, 66, 907));
      // widthRatio uses the fallback instead. The text decoded from entries 66 to 69 with mask
      // 1854 is parsed by new Double on each call, and a non-numeric text would throw
      // NumberFormatException before optDouble runs. The key slice starts at 70, skipping those
      // four entries.
      videoInfo.widthRatio = json.optDouble(decodeString(70, 80, 3482), new Double(decodeString(66, 70, 1854)).doubleValue());
      // The same fallback slice is decoded and parsed again here instead of reusing the value from
      // the line above, so both ratios share one default.
      videoInfo.heightRatio = json.optDouble(decodeString(80, 91, 3964), new Double(decodeString(66, 70, 1854)).doubleValue());
   }

   @Override
   public JSONObject toJson(PhotoInfo.VideoInfo videoInfo, JSONObject json) {
      // A null json is swapped for a new object, and the filled object is returned either way.
      if (json == null) {
         json = new JSONObject();
      }
      // Write keys come from their own slices and masks, so editing a read key above leaves the
      // matching write key unchanged.
      JsonUtils.putValue(json, decodeString(91, 99, 2687), videoInfo.videoUrl);
      JsonUtils.putValue(json, decodeString(99, 107, 6233), videoInfo.manifest);
      JsonUtils.putValue(json, decodeString(107, 117, 5069), videoInfo.firstFrame);
      JsonUtils.putValue(json, decodeString(117, 125, 7027), videoInfo.duration);
      JsonUtils.putValue(json, decodeString(125, 129, 8113), videoInfo.size);
      JsonUtils.putValue(json, decodeString(129, 134, 7450), videoInfo.width);
      JsonUtils.putValue(json, decodeString(134, 140, 6666), videoInfo.height);
      JsonUtils.putValue(json, decodeString(140, 149, 2914), videoInfo.leftRatio);
      JsonUtils.putValue(json, decodeString(149, 157, 4183), videoInfo.topRatio);
      JsonUtils.putValue(json, decodeString(157, 167, 6809), videoInfo.widthRatio);
      JsonUtils.putValue(json, decodeString(167, 178, 8986), videoInfo.heightRatio);
      return json;
   }
}
