/*
 * Translates a JsCallHandler.Payload of nine fields to and from JSON. parseJson decodes its keys
 * from the first 53 table entries, and toJson decodes from the remaining 53. Seven of the fields
 * are strings, type is an int and time is a long. A null source leaves the payload untouched.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.webview.jshandler.JsCallHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class JsPayloadParser
  implements JsonConverter<JsCallHandler.Payload>
{
  /**
   * The runs used by parseJson and toJson have equal lengths in the same order, for example 7, 7,
   * 7, 11 and 7 for the first five fields.
   */
  private static short[] encoded = { 395, 410, 410, 420, 395, 391, 399, 6632, 6643, 6655, 6614, 6649, 6645, 6653, 2851, 2864, 2855, 2854, 2876, 2874, 2875, 4764, 4751, 4760, 4761, 4739, 4741, 4740, 4777, 4741, 4750, 4751, 1903, 1918, 1918, 1885, 1895, 1908, 1899, 959, 950, 999, 2898, 2901, 2891, 6398, 6388, 6392, 6393, 7997, 7996, 7978, 7994, 1925, 1940, 1940, 1962, 1925, 1929, 1921, 6355, 6344, 6340, 6381, 6338, 6350, 6342, 3377, 3362, 3381, 3380, 3374, 3368, 3369, 4324, 4343, 4320, 4321, 4347, 4349, 4348, 4305, 4349, 4342, 4343, 388, 405, 405, 438, 396, 415, 384, 2313, 2304, 2385, 7865, 7870, 7840, 3402, 3392, 3404, 3405, 4189, 4188, 4170, 4186 };
  
  // Builds a string from encoded[start, end), each element XOR-ed with key
  private static String decode(int start, int end, int key)
  {
    char[] chars = new char[end - start];
    int i = 0;
    while (i < end - start)
    {
      chars[i] = (char)(encoded[(start + i)] ^ key);
      i += 1;
    }
    return new String(chars);
  }
  
  @Override
  public void parseJson(JsCallHandler.Payload payload, JSONObject json)
  {
    if (json == null) {
      return;
    }
    payload.name = json.optString(decode(0, 7, 490));
    payload.title = json.optString(decode(7, 14, 6552));
    payload.content = json.optString(decode(14, 21, 2901));
    // optInt and optLong coerce numeric strings. A missing or non-numeric value yields 0.
    payload.type = json.optInt(decode(21, 32, 4842));
    payload.time = json.optLong(decode(32, 39, 1806));
    // The three-entry runs at 39 and 42 give the shortest keys here. Missing string fields become
    // empty strings.
    payload.key = json.optString(decode(39, 42, 978));
    payload.value = json.optString(decode(42, 45, 2855));
    payload.data = json.optString(decode(45, 49, 6295));
    payload.extra = json.optString(decode(49, 53, 8025));
  }
  
  @Override
  public JSONObject toJson(JsCallHandler.Payload payload, JSONObject json)
  {
    // The returned object is the caller's own when one was passed.
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    JsonUtils.putValue(result, decode(53, 60, 2020), payload.name);
    JsonUtils.putValue(result, decode(60, 67, 6307), payload.title);
    JsonUtils.putValue(result, decode(67, 74, 3399), payload.content);
    // type and time are written as numbers, not strings.
    JsonUtils.putValue(result, decode(74, 85, 4242), payload.type);
    JsonUtils.putValue(result, decode(85, 92, 485), payload.time);
    JsonUtils.putValue(result, decode(92, 95, 2404), payload.key);
    JsonUtils.putValue(result, decode(95, 98, 7884), payload.value);
    JsonUtils.putValue(result, decode(98, 102, 3363), payload.data);
    JsonUtils.putValue(result, decode(102, 106, 4153), payload.extra);
    return result;
  }
}
