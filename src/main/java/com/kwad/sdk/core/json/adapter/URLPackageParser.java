/*
 * Converts the page number and identity string of URLPackage to and from a JSONObject, rebuilding
 * each key with decodeString from the 24-entry encodedChars array.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class URLPackageParser implements JsonConverter<URLPackage> {
   /**
    * Read keys use entries 0 to 12 and write keys use 12 to 24, so the last call ends exactly at
    * the array length.
    */
   private static short[] encodedChars = new short[]{(short) 9230, (short) 9247, (short) 9241, (short) 9243, (short) 4332, (short) 4321, (short) 4320,
         (short) 4331, (short) 4337, (short) 4332, (short) 4337, (short) 4348, (short) 6178, (short) 6195, (short) 6197, (short) 6199, (short) 5550,
         (short) 5539, (short) 5538, (short) 5545, (short) 5555, (short) 5550, (short) 5555, (short) 5566};

   // Decodes a JSON key by XOR-ing a slice of encodedChars with the given mask.
   private static String decodeString(int start, int end, int mask) {
      char[] chars = new char[(end - start)];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (encodedChars[start + index] ^ mask);
      }
      return new String(chars);
   }

   @Override
   public void parseJson(URLPackage urlPackage, JSONObject json) {
      if (json == null) {
         return;
      }
      // page becomes 0 and identity an empty string when their keys are missing; a null json
      // leaves both unchanged.
      urlPackage.page = json.optInt(decodeString(0, 4, 9342));
      urlPackage.identity = json.optString(decodeString(4, 12, 4229));
   }

   @Override
   public JSONObject toJson(URLPackage urlPackage, JSONObject json) {
      // A caller passing null must use the returned object, because a new one is created here.
      if (json == null) {
         json = new JSONObject();
      }
      JsonUtils.putValue(json, decodeString(12, 16, 6226), urlPackage.page);
      JsonUtils.putValue(json, decodeString(16, 24, 5575), urlPackage.identity);
      return json;
   }
}
