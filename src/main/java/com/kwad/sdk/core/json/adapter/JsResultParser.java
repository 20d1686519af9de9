/*
 * Maps the single boolean enabled field of DownloadJsHandler.ActionParams to and from a
 * JSONObject, using keys that decodeString rebuilds from the static encodedChars array on every
 * call.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.webview.jshandler.DownloadJsHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class JsResultParser implements JsonConverter<DownloadJsHandler.ActionParams> {
   /**
    * Entries 0 to 17 supply the read key and entries 17 to 34 the write key; each slice is 17
    * entries long.
    */
   private static short[] encodedChars = new short[]{(short) 1493, (short) 1498, (short) 1503, (short) 1493, (short) 1501, (short) 1527, (short) 1493,
         (short) 1474, (short) 1503, (short) 1497, (short) 1496, (short) 1524, (short) 1475, (short) 1474, (short) 1474, (short) 1497, (short) 1496,
         (short) 6361, (short) 6358, (short) 6355, (short) 6361, (short) 6353, (short) 6395, (short) 6361, (short) 6350, (short) 6355, (short) 6357,
         (short) 6356, (short) 6392, (short) 6351, (short) 6350, (short) 6350, (short) 6357, (short) 6356};

   // Decodes a JSON key by XOR-ing a slice of encodedChars with the given mask.
   private static String decodeString(int start, int end, int mask) {
      char[] chars = new char[(end - start)];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encodedChars[start + index] ^ mask);
      }
      return new String(chars);
   }

   @Override
   public void parseJson(DownloadJsHandler.ActionParams actionParams, JSONObject json) {
      if (json == null) {
         return;
      }
      // A missing or non-boolean value sets enabled to false, while a null json returns earlier
      // and leaves it unchanged.
      actionParams.enabled = json.optBoolean(decodeString(0, 17, 1462));
   }

   @Override
   public JSONObject toJson(DownloadJsHandler.ActionParams actionParams, JSONObject json) {
      // Passing null yields a new object; otherwise the given object is filled and returned.
      if (json == null) {
         json = new JSONObject();
      }
      JsonUtils.putValue(json, decodeString(17, 34, 6330), actionParams.enabled);
      return json;
   }
}
