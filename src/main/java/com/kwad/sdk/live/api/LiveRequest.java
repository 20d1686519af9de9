/*
 * Builds a request to the URL from ApiEndpoints.getLiveUrl. It carries two parameters copied from
 * LiveRequestParams, roomId as a long and token as a string, each under a key decoded from its own
 * range of encodedChars.
 */
package com.kwad.sdk.live.api;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.core.network.BaseRequest;

public class LiveRequest extends BaseRequest {
   private static short[] encodedChars = new short[]{7246, 7258, 7259, 7239, 7232, 7261, 7270, 7243, 8329, 8332, 8339, 8320, 8374, 8337,
           8343, 8320, 8324, 8328, 8364, 8321};

   // Decodes an obfuscated string stored in encodedChars.
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];

      for(int index = 0; index < end - start; ++index) {
         chars[index] = (char)(encodedChars[start + index] ^ key);
      }

      return new String(chars);
   }

   @Override
   public String getUrl() {
      return ApiEndpoints.getLiveUrl();
   }

   /**
    * params must not be null, because both of its fields are read directly.
    */
   public LiveRequest(LiveRequest.LiveRequestParams params) {
      long roomId = params.roomId;
      this.putLong(decode(0, 8, 7215), roomId);
      String token = params.token;
      this.putString(decode(8, 20, 8421), token);
   }

   /**
    * A plain holder whose fields the caller fills in before passing it to the constructor.
    */
   public static class LiveRequestParams {
      public long roomId;
      public String token;
   }
}
