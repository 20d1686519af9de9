/*
 * Reads and writes the eight fields of TrendInfo against a JSONObject, with every key produced by
 * decodeString from the static encodedChars array. parseJson takes its keys from entries 0 to 60
 * and toJson from 60 to 120, each slice with its own mask. Numeric reads use optLong or optInt to
 * match each field. As a result, trendId, viewCount and offlineTime keep long range while
 * photoCount and rank are read as int.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.TrendInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class TrendInfoParser implements JsonConverter<TrendInfo> {
   /**
    * Slices sit back to back in call order. For example, the read key for viewCount is entries 11
    * to 19 (nine characters) and its write key is entries 71 to 79. Changing one key's length
    * shifts the indices of every later call.
    */
   private static short[] encodedChars = new short[]{(short) 7602, (short) 7604, (short) 7587, (short) 7592, (short) 7586, (short) 7567, (short) 7586,
         (short) 3811, (short) 3820, (short) 3808, (short) 3816, (short) 6533, (short) 6554, (short) 6550, (short) 6532, (short) 6576, (short) 6556,
         (short) 6534, (short) 6557, (short) 6535, (short) 6264, (short) 6257, (short) 6257, (short) 6267, (short) 6270, (short) 6265, (short) 6258,
         (short) 6211, (short) 6270, (short) 6266, (short) 6258, (short) 3327, (short) 3303, (short) 3296, (short) 3323, (short) 3296, (short) 3276,
         (short) 3296, (short) 3322, (short) 3297, (short) 3323, (short) 9533, (short) 9521, (short) 9512, (short) 9531, (short) 9516, (short) 9483,
         (short) 9516, (short) 9522, (short) 7449, (short) 7443, (short) 7455, (short) 7454, (short) 7461, (short) 7426, (short) 7452, (short) 2526,
         (short) 2509, (short) 2498, (short) 2503, (short) 6381, (short) 6379, (short) 6396, (short) 6391, (short) 6397, (short) 6352, (short) 6397,
         (short) 8011, (short) 8004, (short) 8008, (short) 8000, (short) 2392, (short) 2375, (short) 2379, (short) 2393, (short) 2413, (short) 2369,
         (short) 2395, (short) 2368, (short) 2394, (short) 5458, (short) 5467, (short) 5467, (short) 5457, (short) 5460, (short) 5459, (short) 5464,
         (short) 5481, (short) 5460, (short) 5456, (short) 5464, (short) 4784, (short) 4776, (short) 4783, (short) 4788, (short) 4783, (short) 4739,
         (short) 4783, (short) 4789, (short) 4782, (short) 4788, (short) 2920, (short) 2916, (short) 2941, (short) 2926, (short) 2937, (short) 2910,
         (short) 2937, (short) 2919, (short) 6668, (short) 6662, (short) 6666, (short) 6667, (short) 6704, (short) 6679, (short) 6665, (short) 1781,
         (short) 1766, (short) 1769, (short) 1772};

   // Decodes a JSON key by XOR-ing a slice of encodedChars with the given mask.
   private static String decodeString(int start, int end, int mask) {
      char[] chars = new char[(end - start)];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encodedChars[start + index] ^ mask);
      }
      return new String(chars);
   }

   @Override
   public void parseJson(TrendInfo trendInfo, JSONObject json) {
      // A null json returns without touching trendInfo.
      if (json == null) {
         return;
      }
      // Missing or non-numeric keys give 0 for the numeric fields, and missing keys give an empty
      // string for the string fields.
      trendInfo.trendId = json.optLong(decodeString(0, 7, 7622));
      trendInfo.name = json.optString(decodeString(7, 11, 3725));
      trendInfo.viewCount = json.optLong(decodeString(11, 20, 6643));
      trendInfo.offlineTime = json.optLong(decodeString(20, 31, 6167));
      // photoCount is read with optInt, unlike viewCount just above, which is read with optLong.
      trendInfo.photoCount = json.optInt(decodeString(31, 41, 3215));
      trendInfo.coverUrl = json.optString(decodeString(41, 49, 9566));
      trendInfo.iconUrl = json.optString(decodeString(49, 56, 7536));
      trendInfo.rank = json.optInt(decodeString(56, 60, 2476));
   }

   @Override
   public JSONObject toJson(TrendInfo trendInfo, JSONObject json) {
      // Null input creates a fresh object, and the caller gets the filled object back either way.
      if (json == null) {
         json = new JSONObject();
      }
      // Write keys come from their own slices and masks, so they must be edited separately from
      // the read keys above.
      JsonUtils.putValue(json, decodeString(60, 67, 6297), trendInfo.trendId);
      JsonUtils.putValue(json, decodeString(67, 71, 7973), trendInfo.name);
      JsonUtils.putValue(json, decodeString(71, 80, 2350), trendInfo.viewCount);
      JsonUtils.putValue(json, decodeString(80, 91, 5437), trendInfo.offlineTime);
      JsonUtils.putValue(json, decodeString(91, 101, 4800), trendInfo.photoCount);
      JsonUtils.putValue(json, decodeString(101, 109, 2827), trendInfo.coverUrl);
      JsonUtils.putValue(json, decodeString(109, 116, 6757), trendInfo.iconUrl);
      JsonUtils.putValue(json, decodeString(116, 120, 1671), trendInfo.rank);
      return json;
   }
}
