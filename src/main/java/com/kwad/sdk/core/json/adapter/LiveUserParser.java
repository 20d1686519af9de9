/*
 * Converts LiveInfo.User between object and JSON. parseJson rebuilds the headurls list from a JSON
 * array, handing each element to HeadUrl.parseJson, and then reads the user id and name. toJson
 * writes all three fields. Keys are decoded on each call by decodeString: reads use entries 0 to
 * 24 and writes use 24 to 48.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveUserParser implements JsonConverter<LiveInfo.User> {
   private static short[] encodedChars = new short[]{(short) 5406, (short) 5395, (short) 5399, (short) 5394, (short) 5379, (short) 5380, (short) 5402,
         (short) 5381, (short) 2816, (short) 2822, (short) 2832, (short) 2823, (short) 2858, (short) 2844, (short) 2833, (short) 7244, (short) 7242,
         (short) 7260, (short) 7243, (short) 7270, (short) 7255, (short) 7256, (short) 7252, (short) 7260, (short) 2614, (short) 2619, (short) 2623,
         (short) 2618, (short) 2603, (short) 2604, (short) 2610, (short) 2605, (short) 2696, (short) 2702, (short) 2712, (short) 2703, (short) 2722,
         (short) 2708, (short) 2713, (short) 8624, (short) 8630, (short) 8608, (short) 8631, (short) 8602, (short) 8619, (short) 8612, (short) 8616,
         (short) 8608};

   // Decodes a JSON key by XOR-ing a slice of encodedChars with the given mask.
   private static String decodeString(int start, int end, int mask) {
      char[] chars = new char[(end - start)];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encodedChars[start + index] ^ mask);
      }
      return new String(chars);
   }

   @Override
   public void parseJson(LiveInfo.User user, JSONObject json) {
      if (json == null) {
         return;
      }
      // The list is replaced before the array is read, so earlier entries are dropped. A missing
      // array leaves an empty list rather than null.
      user.headurls = new ArrayList<>();
      JSONArray headUrlArray = json.optJSONArray(decodeString(0, 8, 5494));
      if (headUrlArray != null) {
         // Each index gets a new HeadUrl that is appended unconditionally, even when optJSONObject
         // returns null for a non-object element. The list length therefore matches the array
         // length.
         for (int i = 0; i < headUrlArray.length(); i++) {
            LiveInfo.User.HeadUrl headUrl = new LiveInfo.User.HeadUrl();
            headUrl.parseJson(headUrlArray.optJSONObject(i));
            user.headurls.add(headUrl);
         }
      }
      // A missing or non-numeric id becomes 0, and a missing name becomes an empty string.
      user.user_id = json.optLong(decodeString(8, 15, 2933));
      user.user_name = json.optString(decodeString(15, 24, 7225));
   }

   @Override
   public JSONObject toJson(LiveInfo.User user, JSONObject json) {
      if (json == null) {
         json = new JSONObject();
      }
      // The list itself is handed to JsonUtils.putValue, and that method decides how its HeadUrl
      // entries are written.
      JsonUtils.putValue(json, decodeString(24, 32, 2654), user.headurls);
      JsonUtils.putValue(json, decodeString(32, 39, 2813), user.user_id);
      JsonUtils.putValue(json, decodeString(39, 48, 8645), user.user_name);
      return json;
   }
}
