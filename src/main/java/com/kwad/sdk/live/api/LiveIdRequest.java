/*
 * Builds a request to the URL from ApiEndpoints.getLiveIdUrl. Its only parameter is the long
 * passed to the constructor, stored under a key decoded from encodedChars.
 */
package com.kwad.sdk.live.api;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.core.network.BaseRequest;

public class LiveIdRequest extends BaseRequest {
   private static short[] encodedChars = new short[]{10065, 10053, 10052, 10072, 10079, 10050, 10105, 10068};

   // Decodes an obfuscated string stored in encodedChars.
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];

      for(int index = 0; index < end - start; ++index) {
         chars[index] = (char)(encodedChars[start + index] ^ key);
      }

      return new String(chars);
   }

   public LiveIdRequest(long value) {
      // The whole eight-element table is XORed with one key to form this parameter's name.
      this.putLong(decode(0, 8, 10032), value);
   }

   @Override
   public String getUrl() {
      return ApiEndpoints.getLiveIdUrl();
   }
}
