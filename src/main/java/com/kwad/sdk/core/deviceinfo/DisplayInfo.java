/*
 * Captures the device brand and model and the screen width and height through DeviceUtils and
 * ScreenUtils, then writes the four values to a JSON object under keys decoded from ENCODED. Only
 * create() sets the fields, so an instance made with the default constructor serializes nulls and
 * zeros.
 */
package com.kwad.sdk.core.deviceinfo;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.utils.DeviceUtils;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.ScreenUtils;

import org.json.JSONObject;

public class DisplayInfo implements JsonSerializable {
   private static short[] ENCODED = {-19751, -19776, -19417, -19413, -19415, -19206, -19210, -19209, -19209, -19204, -19206,
           -19219, -19216, -19210, -19209, -19251, -19232, -19223, -19204, -24267, -24278, -24257, -24280, -24261,
           -24274, -24267, -24280, -24306, -24285, -24278, -24257};
   private String deviceBrand;
   private String deviceModel;
   private int screenHeight;
   private int screenWidth;

   // Decodes the XOR-masked characters in [start, end) of ENCODED
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (ENCODED[start + index] ^ key);
      }
      return new String(chars);
   }

   /**
    * Each call reads the values afresh; the model and both screen sizes use the SDK context from
    * KsAdSDKImpl, while the brand needs none.
    */
   public static DisplayInfo create() {
      DisplayInfo displayInfo = new DisplayInfo();
      displayInfo.deviceBrand = DeviceUtils.getDeviceBrand();
      displayInfo.deviceModel = DeviceUtils.getDeviceModel(KsAdSDKImpl.get().getContext());
      displayInfo.screenWidth = com.kwad.sdk.utils.ScreenUtils.getScreenWidth(KsAdSDKImpl.get().getContext());
      displayInfo.screenHeight = ScreenUtils.getScreenHeight(KsAdSDKImpl.get().getContext());
      return displayInfo;
   }

   @Override
   public JSONObject toJson() {
      JSONObject json = new JSONObject();
      // Brand, model, width and height use the ranges [0,2), [2,5), [5,19) and [19,31) of ENCODED,
      // each with its own key.
      JsonUtils.putValue(json, decode(0, 2, -19792), this.deviceBrand);
      JsonUtils.putValue(json, decode(2, 5, -19382), this.deviceModel);
      JsonUtils.putValue(json, decode(5, 19, -19303), this.screenWidth);
      JsonUtils.putValue(json, decode(19, 31, -24230), this.screenHeight);
      return json;
   }
}
