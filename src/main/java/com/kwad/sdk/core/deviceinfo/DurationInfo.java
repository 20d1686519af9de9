/*
 * Holds a start and an end time that callers set directly on the public fields, and writes both to
 * a JSON object under keys decoded from ENCODED.
 */
package com.kwad.sdk.core.deviceinfo;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class DurationInfo implements JsonSerializable {
   private static short[] ENCODED = {-17117, -17093, -17092, -17113, -17092, -17126, -17097, -21300, -21288, -21287, -21307,
           -21310, -21281, -21276, -21303};
   public long endTime;
   public long startTime;

   // Decodes the XOR-masked characters in [start, end) of ENCODED
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (ENCODED[start + index] ^ key);
      }
      return new String(chars);
   }

   @Override
   public JSONObject toJson() {
      JSONObject json = new JSONObject();
      // Both values are written as they stand, 0 if never set; no duration is computed from them.
      JsonUtils.putValue(json, decode(0, 7, -17069), this.startTime);
      JsonUtils.putValue(json, decode(7, 15, -21331), this.endTime);
      return json;
   }
}
