/*
 * Gathers two strings for an ad request and serializes them: create() takes one entry from the map
 * returned by the SDK's AdRequestExtentParamsProxy, and setClientParam supplies the other. toJson
 * writes both under keys decoded from ENCODED.
 */
package com.kwad.sdk.core.deviceinfo;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.export.proxy.AdRequestExtentParamsProxy;
import com.kwad.sdk.utils.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

public class RequestExtraInfo implements JsonSerializable {
   private static short[] ENCODED = {4098, 4100, 4114, 4101, 4136, 4126, 4115, -24393, -24399, -24409, -24400, -24419,
           -24405, -24410, -20426, -20438, -20437, -20432, -20442, -20457, -20431, -20441, -20432, -20469, -20442};
   private String clientParam;
   private String extentParam;

   // Decodes the XOR-masked characters in [start, end) of ENCODED
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (ENCODED[start + index] ^ key);
      }
      return new String(chars);
   }

   /**
    * extentParam stays null when the proxy is null, when it returns no map, or when the map has no
    * entry for the decoded key; clientParam stays null until setClientParam is called.
    */
   public static RequestExtraInfo create() {
      RequestExtraInfo extraInfo = new RequestExtraInfo();
      AdRequestExtentParamsProxy paramsProxy = KsAdSDKImpl.get().getRequestExtentParamsProxy();
      if (paramsProxy != null) {
         Map<String, String> extentParams = paramsProxy.getExtentParams();
         if (extentParams != null) {
            extraInfo.extentParam = extentParams.get(decode(0, 7, 4215));
         }
      }

      return extraInfo;
   }

   public void setClientParam(String clientParam) {
      this.clientParam = clientParam;
   }

   @Override
   public JSONObject toJson() {
      JSONObject json = new JSONObject();
      JsonUtils.putValue(json, decode(7, 14, -24382), this.extentParam);
      JsonUtils.putValue(json, decode(14, 25, -20414), this.clientParam);
      return json;
   }
}
