/*
 * Converts audio-stream volume data between DeviceStateInfo.StreamVolumeInfo and JSON. Each call
 * decodes the key names from a shared table. parseJson reads four int fields with 0 as the
 * fallback. toJson writes the same four fields into a caller-supplied or new JSONObject and
 * returns it.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.deviceinfo.DeviceStateInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Maps DeviceStateInfo.StreamVolumeInfo to and from JSON as four int fields.
 */
public class StreamVolumeInfoParser
  implements JsonConverter<DeviceStateInfo.StreamVolumeInfo>
{
  /**
   * The first four runs (10, 9, 9 and 13 entries) are read by parseJson, and the next four, of the
   * same lengths, by toJson.
   */
  private static short[] encoded = { 5709, 5706, 5708, 5723, 5727, 5715, 5738, 5703, 5710, 5723, 8922, 8918, 8911, 8929, 8920, 8923, 8898, 8922, 8914, 7944, 7948, 7947, 7987, 7946, 7945, 7952, 7944, 7936, 686, 696, 703, 703, 680, 675, 697, 667, 674, 673, 696, 672, 680, 5529, 5534, 5528, 5519, 5515, 5511, 5566, 5523, 5530, 5519, 7088, 7100, 7077, 7051, 7090, 7089, 7080, 7088, 7096, 9267, 9271, 9264, 9224, 9265, 9266, 9259, 9267, 9275, 1475, 1493, 1490, 1490, 1477, 1486, 1492, 1526, 1487, 1484, 1493, 1485, 1477 };
  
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
  public void parseJson(DeviceStateInfo.StreamVolumeInfo info, JSONObject json)
  {
    // A null source changes nothing in info.
    if (json == null) {
      return;
    }
    // optInt returns 0 for an absent or non-numeric entry, so a missing minVolume or maxVolume
    // reads as a real 0.
    info.streamType = json.optInt(decode(0, 10, 5694));
    info.maxVolume = json.optInt(decode(10, 19, 8887));
    info.minVolume = json.optInt(decode(19, 28, 8037));
    info.currentVolume = json.optInt(decode(28, 41, 717));
  }
  
  @Override
  public JSONObject toJson(DeviceStateInfo.StreamVolumeInfo info, JSONObject json)
  {
    // When json is non-null the fields are added to it directly and the same instance is returned.
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    JsonUtils.putValue(result, decode(41, 51, 5610), info.streamType);
    JsonUtils.putValue(result, decode(51, 60, 7133), info.maxVolume);
    JsonUtils.putValue(result, decode(60, 69, 9310), info.minVolume);
    JsonUtils.putValue(result, decode(69, 82, 1440), info.currentVolume);
    return result;
  }
}
