/*
 * Copies seven advertiser fields between an AdInfo.AdvertiserInfo and a JSONObject, in both
 * directions. Each JSON key is not stored as a literal: decode rebuilds it on every call from a
 * slice of the shared encoded table. parseJson uses the slices from 0 to 73 and toJson uses the
 * slices from 73 to 146. parseJson fills an existing object in place, while toJson writes into the
 * caller's JSONObject, or a new one, and returns it.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdvertiserInfoParser
  implements JsonConverter<AdInfo.AdvertiserInfo>
{
  /**
   * Each key is one contiguous run of entries, and the start/end pairs passed to decode must match
   * these runs exactly. Inserting or removing a single entry would shift every later slice.
   */
  private static short[] encoded = { 3167, 3161, 3151, 3160, 3171, 3150, 9293, 9291, 9309, 9290, 9334, 9305, 9301, 9309, 7228, 7215, 7225, 7195, 7229, 7211, 7228, 7168, 7215, 7203, 7211, 371, 373, 355, 372, 321, 355, 360, 354, 355, 372, 7351, 7336, 7349, 7347, 7349, 7334, 7342, 7347, 7314, 7349, 7339, 2540, 2537, 2508, 2552, 2553, 2533, 2530, 2559, 2521, 2536, 2549, 2553, 4296, 4316, 4317, 4289, 4294, 4315, 4320, 4298, 4294, 4295, 4334, 4316, 4288, 4301, 4300, 2797, 2795, 2813, 2794, 2769, 2812, 3492, 3490, 3508, 3491, 3487, 3504, 3516, 3508, 2444, 2463, 2441, 2475, 2445, 2459, 2444, 2480, 2463, 2451, 2459, 7439, 7433, 7455, 7432, 7485, 7455, 7444, 7454, 7455, 7432, 1921, 1950, 1923, 1925, 1923, 1936, 1944, 1925, 1956, 1923, 1949, 2481, 2484, 2449, 2469, 2468, 2488, 2495, 2466, 2436, 2485, 2472, 2468, 3214, 3226, 3227, 3207, 3200, 3229, 3238, 3212, 3200, 3201, 3240, 3226, 3206, 3211, 3210 };
  
  // Builds a string from encoded[start, end), each element XOR-ed with key
  private static String decode(int start, int end, int key)
  {
    // The result is always end - start chars long; for example, decode(0, 6, 3114) returns six
    // chars. If end is below start this throws NegativeArraySizeException, and a slice past the
    // table throws ArrayIndexOutOfBoundsException.
    char[] chars = new char[end - start];
    int i = 0;
    while (i < end - start)
    {
      // The XOR of a short and an int is an int, and the cast keeps its low 16 bits as one UTF-16
      // char.
      chars[i] = (char)(encoded[(start + i)] ^ key);
      i += 1;
    }
    return new String(chars);
  }
  
  @Override
  public void parseJson(AdInfo.AdvertiserInfo info, JSONObject json)
  {
    // With a null source, every field of info keeps its previous value.
    if (json == null) {
      return;
    }
    // The opt getters never throw when a key is absent: a missing field becomes 0 for the long and
    // an empty string for the strings, overwriting what info held before.
    info.userId = json.optLong(decode(0, 6, 3114));
    info.userName = json.optString(decode(6, 14, 9272));
    info.rawUserName = json.optString(decode(14, 25, 7246));
    info.userGender = json.optString(decode(25, 35, 262));
    info.portraitUrl = json.optString(decode(35, 46, 7367));
    info.adAuthorText = json.optString(decode(46, 58, 2445));
    info.authorIconGuide = json.optString(decode(58, 73, 4265));
  }
  
  @Override
  public JSONObject toJson(AdInfo.AdvertiserInfo info, JSONObject json)
  {
    // A non-null argument is filled in place and that same instance is returned, so earlier
    // entries in it survive.
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    JsonUtils.putValue(result, decode(73, 79, 2712), info.userId);
    JsonUtils.putValue(result, decode(79, 87, 3537), info.userName);
    JsonUtils.putValue(result, decode(87, 98, 2558), info.rawUserName);
    JsonUtils.putValue(result, decode(98, 108, 7546), info.userGender);
    JsonUtils.putValue(result, decode(108, 119, 2033), info.portraitUrl);
    JsonUtils.putValue(result, decode(119, 131, 2512), info.adAuthorText);
    JsonUtils.putValue(result, decode(131, 146, 3311), info.authorIconGuide);
    return result;
  }
}
