package com.kwad.sdk.core.deviceinfo;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Nests the full device snapshot under a single key.
 */
public class DeviceInfoContainer implements JsonSerializable {
   private static short[] ENCODED = {-17563, -17561, -17556, -17555, -17599, -17562, -17554, -17561};
   private DeviceStateInfo deviceInfo;

   // Decodes the XOR-masked characters in [start, end) of ENCODED
   private static String decode(int start, int end, int key) {
      char[] chars = new char[end - start];
      for (int index = 0; index < end - start; index++) {
         chars[index] = (char) (ENCODED[start + index] ^ key);
      }
      return new String(chars);
   }

   public static DeviceInfoContainer create() {
      DeviceInfoContainer container = new DeviceInfoContainer();
      // Every call collects a new DeviceStateInfo snapshot, with all of its system queries.
      container.deviceInfo = DeviceStateInfo.create();
      return container;
   }

   @Override
   public JSONObject toJson() {
      JSONObject json = new JSONObject();
      JsonUtils.putValue(json, decode(0, 8, -17656), this.deviceInfo);
      return json;
   }
}
