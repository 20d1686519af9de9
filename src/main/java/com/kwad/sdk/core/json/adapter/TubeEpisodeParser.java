/*
 * Converts five fields of PhotoInfo.TubeEpisode to and from JSON. tubeId is the only field with an
 * explicit fallback, used when its key is absent or not numeric. That fallback is parsed on every
 * call from a two-character string decoded from entries 0 and 1 of encodedChars. toJson writes the
 * five fields with keys taken from entries 43 to 84.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class TubeEpisodeParser implements JsonConverter<PhotoInfo.TubeEpisode> {
   /**
    * Entries 0 and 1 hold the fallback text for tubeId rather than a key. Read keys follow from
    * index 2, and write keys from index 43.
    */
   private static short[] encodedChars = new short[]{(short) 9575, (short) 9595, (short) 5249, (short) 5248, (short) 5271, (short) 5264, (short) 5308,
         (short) 5265, (short) 3515, (short) 3514, (short) 3501, (short) 3498, (short) 3457, (short) 3502, (short) 3490, (short) 3498, (short) 2786,
         (short) 2807, (short) 2798, (short) 2804, (short) 2792, (short) 2787, (short) 2786, (short) 2761, (short) 2790, (short) 2794, (short) 2786,
         (short) 3717, (short) 3737, (short) 3732, (short) 3724, (short) 3766, (short) 3738, (short) 3712, (short) 3739, (short) 3713, (short) 5038,
         (short) 5031, (short) 5045, (short) 5010, (short) 5043, (short) 5028, (short) 5027, (short) 8680, (short) 8681, (short) 8702, (short) 8697,
         (short) 8661, (short) 8696, (short) 4911, (short) 4910, (short) 4921, (short) 4926, (short) 4885, (short) 4922, (short) 4918, (short) 4926,
         (short) 386, (short) 407, (short) 398, (short) 404, (short) 392, (short) 387, (short) 386, (short) 425, (short) 390, (short) 394, (short) 386,
         (short) 3930, (short) 3910, (short) 3915, (short) 3923, (short) 3945, (short) 3909, (short) 3935, (short) 3908, (short) 3934, (short) 1077,
         (short) 1084, (short) 1070, (short) 1033, (short) 1064, (short) 1087, (short) 1080};

   // Decodes a JSON key by XOR-ing a slice of encodedChars with the given mask.
   private static String decodeString(int start, int end, int mask) {
      char[] chars = new char[(end - start)];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encodedChars[start + index] ^ mask);
      }
      return new String(chars);
   }

   @Override
   public void parseJson(PhotoInfo.TubeEpisode tubeEpisode, JSONObject json) {
      if (json == null) {
         return;
      }
      // The key is decoded first, then new Long parses the decoded fallback text with
      // Long.parseLong rules. If that text were not a valid long, NumberFormatException would be
      // thrown before optLong runs. The key slice starts at 2 because entries 0 and 1 are taken by
      // the fallback.
      tubeEpisode.tubeId = json.optLong(decodeString(2, 8, 5365), new Long(decodeString(0, 2, 9546)).longValue());
      tubeEpisode.tubeName = json.optString(decodeString(8, 16, 3535));
      tubeEpisode.episodeName = json.optString(decodeString(16, 27, 2695));
      // playCount falls back to 0 and hasTube to false when their keys are absent.
      tubeEpisode.playCount = json.optLong(decodeString(27, 36, 3829));
      tubeEpisode.hasTube = json.optBoolean(decodeString(36, 43, 5062));
   }

   @Override
   public JSONObject toJson(PhotoInfo.TubeEpisode tubeEpisode, JSONObject json) {
      // A null json is replaced by a new object, which is then filled and returned.
      if (json == null) {
         json = new JSONObject();
      }
      JsonUtils.putValue(json, decodeString(43, 49, 8604), tubeEpisode.tubeId);
      JsonUtils.putValue(json, decodeString(49, 57, 4955), tubeEpisode.tubeName);
      JsonUtils.putValue(json, decodeString(57, 68, 487), tubeEpisode.episodeName);
      JsonUtils.putValue(json, decodeString(68, 77, 3882), tubeEpisode.playCount);
      JsonUtils.putValue(json, decodeString(77, 84, 1117), tubeEpisode.hasTube);
      return json;
   }
}
