/*
 * Converts a JsCallHandler.NumberResult to and from JSON as two entries: a double value and an int
 * code. parseJson reads the keys from table slices 0-14 and toJson from slices 14-28, decoding
 * them on each call.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.webview.jshandler.JsCallHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class JsNumberResultParser
  implements JsonConverter<JsCallHandler.NumberResult>
{
  private static short[] encoded = { 1525, 1527, 1514, 1506, 1527, 1504, 1526, 1526, 4390, 4385, 4404, 4385, 4384, 4390, 9006, 9004, 9009, 9017, 9004, 9019, 9005, 9005, 8241, 8246, 8227, 8246, 8247, 8241 };
  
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
  public void parseJson(JsCallHandler.NumberResult result, JSONObject json)
  {
    if (json == null) {
      return;
    }
    // A missing key makes optDouble return NaN rather than 0. A missing code becomes 0.
    result.value = json.optDouble(decode(0, 8, 1413));
    result.code = json.optInt(decode(8, 14, 4437));
  }
  
  @Override
  public JSONObject toJson(JsCallHandler.NumberResult result, JSONObject json)
  {
    // A null argument gets a new object; otherwise the caller's object is filled and returned.
    JSONObject output = json;
    if (json == null) {
      output = new JSONObject();
    }
    JsonUtils.putValue(output, decode(14, 22, 9054), result.value);
    JsonUtils.putValue(output, decode(22, 28, 8258), result.code);
    return output;
  }
}
