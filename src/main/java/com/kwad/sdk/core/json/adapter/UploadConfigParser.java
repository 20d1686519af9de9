/*
 * Reads and writes the single long fileMaxSize of AppStatusRules.UploadConfig. decodeString takes
 * the read key from entries 0 to 11 and the write key from entries 11 to 22 of encodedChars.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.collector.AppStatusRules;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class UploadConfigParser implements JsonConverter<AppStatusRules.UploadConfig> {
   private static short[] encodedChars = new short[]{(short) 2026, (short) 2021, (short) 2016, (short) 2025, (short) 1985, (short) 2029, (short) 2036,
         (short) 2015, (short) 2021, (short) 2038, (short) 2025, (short) 4984, (short) 4983, (short) 4978, (short) 4987, (short) 4947, (short) 4991,
         (short) 4966, (short) 4941, (short) 4983, (short) 4964, (short) 4987};

   // Decodes a JSON key by XOR-ing a slice of encodedChars with the given mask.
   private static String decodeString(int start, int end, int mask) {
      char[] chars = new char[(end - start)];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encodedChars[start + index] ^ mask);
      }
      return new String(chars);
   }

   @Override
   public void parseJson(AppStatusRules.UploadConfig uploadConfig, JSONObject json) {
      if (json == null) {
         return;
      }
      // optLong gives 0 when the key is missing or not numeric, so this method alone cannot tell a
      // stored 0 from an absent value.
      uploadConfig.fileMaxSize = json.optLong(decodeString(0, 11, 1932));
   }

   @Override
   public JSONObject toJson(AppStatusRules.UploadConfig uploadConfig, JSONObject json) {
      // A new object is created only when json is null; otherwise the caller's object is filled
      // and returned.
      if (json == null) {
         json = new JSONObject();
      }
      JsonUtils.putValue(json, decodeString(11, 22, 4894), uploadConfig.fileMaxSize);
      return json;
   }
}
