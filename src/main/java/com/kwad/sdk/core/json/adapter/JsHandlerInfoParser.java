/*
 * Copies the sixteen fields of InfoHandler.HandlerInfo to and from a JSONObject as one
 * JsonConverter implementation. No key appears as a literal: decodeString rebuilds each one at
 * call time from a slice of the static encodedChars array. parseJson reads the values with
 * org.json's opt getters, and toJson writes them back through JsonUtils.putValue. The two methods
 * take their keys from separate, non-overlapping slices, each with its own mask. The class has no
 * instance state, so one instance can serve any number of calls.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.webview.jshandler.InfoHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class JsHandlerInfoParser implements JsonConverter<InfoHandler.HandlerInfo> {
   /**
    * Each key is a contiguous run of entries, known only by the start and end index in a
    * decodeString call and the mask passed with them. parseJson uses entries 0 to 134 and toJson
    * uses 134 to 268. A key whose length changes therefore shifts the indices of every later call
    * in both methods.
    */
   private static short[] encodedChars = new short[]{(short) 519, (short) 522, (short) 515, (short) 534, (short) 2718, (short) 2703, (short) 2703,
         (short) 2737, (short) 2718, (short) 2706, (short) 2714, (short) 608, (short) 635, (short) 631, (short) 606, (short) 625, (short) 637, (short) 629,
         (short) 3940, (short) 3959, (short) 3936, (short) 3937, (short) 3963, (short) 3965, (short) 3964, (short) 7712, (short) 7731, (short) 7716,
         (short) 7717, (short) 7743, (short) 7737, (short) 7736, (short) 7701, (short) 7737, (short) 7730, (short) 7731, (short) 1100, (short) 1117,
         (short) 1117, (short) 1150, (short) 1092, (short) 1111, (short) 1096, (short) 7711, (short) 7702, (short) 7751, (short) 5199, (short) 5192,
         (short) 5206, (short) 799, (short) 782, (short) 782, (short) 818, (short) 791, (short) 784, (short) 789, (short) 7933, (short) 7927, (short) 7931,
         (short) 7930, (short) 6960, (short) 6961, (short) 6951, (short) 6967, (short) 3483, (short) 3466, (short) 3466, (short) 3507, (short) 3486,
         (short) 2502, (short) 2506, (short) 2521, (short) 2496, (short) 2510, (short) 2527, (short) 2558, (short) 2521, (short) 2498, (short) 2568,
         (short) 2565, (short) 2591, (short) 2573, (short) 2574, (short) 2560, (short) 2569, (short) 2592, (short) 2573, (short) 2562, (short) 2568,
         (short) 2565, (short) 2562, (short) 2571, (short) 2620, (short) 2573, (short) 2571, (short) 2569, (short) 2600, (short) 2569, (short) 2569,
         (short) 2588, (short) 2592, (short) 2565, (short) 2562, (short) 2567, (short) 8648, (short) 8658, (short) 8685, (short) 8640, (short) 8655,
         (short) 8645, (short) 8658, (short) 8642, (short) 8640, (short) 8657, (short) 8644, (short) 8690, (short) 8660, (short) 8657, (short) 8657,
         (short) 8654, (short) 8659, (short) 8661, (short) 8644, (short) 8645, (short) 208, (short) 202, (short) 255, (short) 203, (short) 214, (short) 212,
         (short) 245, (short) 208, (short) 207, (short) 220, (short) 727, (short) 730, (short) 723, (short) 710, (short) 3474, (short) 3459, (short) 3459,
         (short) 3517, (short) 3474, (short) 3486, (short) 3478, (short) 84, (short) 79, (short) 67, (short) 106, (short) 69, (short) 73, (short) 65,
         (short) 6348, (short) 6367, (short) 6344, (short) 6345, (short) 6355, (short) 6357, (short) 6356, (short) 9486, (short) 9501, (short) 9482,
         (short) 9483, (short) 9489, (short) 9495, (short) 9494, (short) 9531, (short) 9495, (short) 9500, (short) 9501, (short) 4049, (short) 4032,
         (short) 4032, (short) 4067, (short) 4057, (short) 4042, (short) 4053, (short) 8399, (short) 8390, (short) 8343, (short) 9282, (short) 9285,
         (short) 9307, (short) 9459, (short) 9442, (short) 9442, (short) 9438, (short) 9467, (short) 9468, (short) 9465, (short) 424, (short) 418, (short) 430,
         (short) 431, (short) 4573, (short) 4572, (short) 4554, (short) 4570, (short) 9958, (short) 9975, (short) 9975, (short) 9934, (short) 9955,
         (short) 1163, (short) 1159, (short) 1172, (short) 1165, (short) 1155, (short) 1170, (short) 1203, (short) 1172, (short) 1167, (short) 6851, (short) 6862,
         (short) 6868, (short) 6854, (short) 6853, (short) 6859, (short) 6850, (short) 6891, (short) 6854, (short) 6857, (short) 6851, (short) 6862,
         (short) 6857, (short) 6848, (short) 6903, (short) 6854, (short) 6848, (short) 6850, (short) 6883, (short) 6850, (short) 6850, (short) 6871,
         (short) 6891, (short) 6862, (short) 6857, (short) 6860, (short) 2064, (short) 2058, (short) 2101, (short) 2072, (short) 2071, (short) 2077,
         (short) 2058, (short) 2074, (short) 2072, (short) 2057, (short) 2076, (short) 2090, (short) 2060, (short) 2057, (short) 2057, (short) 2070,
         (short) 2059, (short) 2061, (short) 2076, (short) 2077, (short) 4507, (short) 4481, (short) 4532, (short) 4480, (short) 4509, (short) 4511,
         (short) 4542, (short) 4507, (short) 4484, (short) 4503};

   // Decodes a JSON key by XOR-ing a slice of encodedChars with the given mask.
   private static String decodeString(int start, int end, int mask) {
      // The result has end - start characters, so decodeString(0, 4, 627) yields four characters
      // built from entries 0 to 3. An end below start throws NegativeArraySizeException, and an
      // end past the array length throws ArrayIndexOutOfBoundsException.
      char[] chars = new char[(end - start)];
      for (int index = 0; index < end - start; index++) {
         // A short XOR an int widens to int, and the cast to char keeps the low 16 bits. Nothing
         // is lost here, because every entry and mask in these calls is positive and below 65536.
         chars[index] = (char) (encodedChars[start + index] ^ mask);
      }
      return new String(chars);
   }

   /**
    * Fills info in place. A null json returns at once and leaves every field as it was. Otherwise
    * every field is overwritten, and a missing or unconvertible key gives the opt getter's
    * default: 0 for optInt, an empty string for optString, false for optBoolean.
    */
   @Override
   public void parseJson(InfoHandler.HandlerInfo info, JSONObject json) {
      if (json == null) {
         return;
      }
      // Keys are decoded on each call and never cached, so every parse builds sixteen new key
      // strings.
      info.type = json.optInt(decodeString(0, 4, 627));
      info.name = json.optString(decodeString(4, 11, 2815));
      info.title = json.optString(decodeString(11, 18, 528));
      info.content = json.optString(decodeString(18, 25, 3858));
      info.count = json.optInt(decodeString(25, 36, 7766));
      info.index = json.optInt(decodeString(36, 43, 1069));
      info.tag = json.optString(decodeString(43, 46, 7794));
      info.key = json.optString(decodeString(46, 49, 5178));
      info.value = json.optString(decodeString(49, 56, 894));
      info.text = json.optString(decodeString(56, 60, 7828));
      info.data = json.optString(decodeString(60, 64, 6996));
      info.extra = json.optString(decodeString(64, 69, 3578));
      info.message = json.optString(decodeString(69, 78, 2475));
      // The two boolean keys here span 26 and 20 entries, the longest slices in the read range.
      info.enabled = json.optBoolean(decodeString(78, 104, 2668));
      info.available = json.optBoolean(decodeString(104, 124, 8609));
      info.valid = json.optBoolean(decodeString(124, 134, 185));
   }

   /**
    * Writes all sixteen fields and returns the object. A null json is replaced by a new
    * JSONObject, so a caller who passes null must use the return value. A non-null json is filled
    * and returned as the same object.
    */
   @Override
   public JSONObject toJson(InfoHandler.HandlerInfo info, JSONObject json) {
      if (json == null) {
         json = new JSONObject();
      }
      // Write keys come from entries 134 to 268 with masks unlike those in parseJson. Editing a
      // read key therefore does not change the matching write key, and the reverse is also true.
      JsonUtils.putValue(json, decodeString(134, 138, 675), info.type);
      JsonUtils.putValue(json, decodeString(138, 145, 3571), info.name);
      JsonUtils.putValue(json, decodeString(145, 152, 36), info.title);
      JsonUtils.putValue(json, decodeString(152, 159, 6330), info.content);
      JsonUtils.putValue(json, decodeString(159, 170, 9592), info.count);
      JsonUtils.putValue(json, decodeString(170, 177, 4016), info.index);
      JsonUtils.putValue(json, decodeString(177, 180, 8354), info.tag);
      JsonUtils.putValue(json, decodeString(180, 183, 9271), info.key);
      JsonUtils.putValue(json, decodeString(183, 190, 9362), info.value);
      JsonUtils.putValue(json, decodeString(190, 194, 449), info.text);
      JsonUtils.putValue(json, decodeString(194, 198, 4537), info.data);
      JsonUtils.putValue(json, decodeString(198, 203, 9863), info.extra);
      JsonUtils.putValue(json, decodeString(203, 212, 1254), info.message);
      JsonUtils.putValue(json, decodeString(212, 238, 6823), info.enabled);
      JsonUtils.putValue(json, decodeString(238, 258, 2169), info.available);
      JsonUtils.putValue(json, decodeString(258, 268, 4594), info.valid);
      return json;
   }
}
