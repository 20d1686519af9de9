/*
 * Maps five aggregate-page entrance fields between AggregatePageEntranceInfo and JSON. Keys and
 * fallback values are both decoded from one table on each call. parseJson gives the two text
 * fields and the int field their own defaults for use when a key is absent. toJson writes all five
 * fields back unconditionally, so any defaults applied during parsing end up in the output.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AggregatePageEntranceInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AggregatePageEntranceInfoParser
  implements JsonConverter<AggregatePageEntranceInfo>
{
  /**
   * Not every run here is a key. The runs decoded at 0-4, 31-41 and the single entry at 58 serve
   * as fallback values.
   */
  private static short[] encoded = { 25289, 23847, 26517, -30867, 3847, 3841, 3841, 3860, 3843, 3841, 3847, 3858, 3843, 3894, 3847, 3841, 3843, 3875, 3848, 3858, 3860, 3847, 3848, 3845, 3843, 3876, 3859, 3858, 3858, 3849, 3848, 30887, 23013, 28667, 32533, 28394, 20740, 32486, 22893, 27574, -29874, 7141, 7139, 7139, 7158, 7137, 7139, 7141, 7152, 7137, 7124, 7141, 7139, 7137, 7104, 7137, 7159, 7143, 1283, 9560, 9566, 9566, 9547, 9564, 9566, 9560, 9549, 9564, 9577, 9560, 9566, 9564, 9596, 9559, 9549, 9547, 9560, 9559, 9562, 9564, 9597, 9536, 9559, 9560, 9556, 9552, 9562, 9591, 9546, 3510, 3504, 3504, 3493, 3506, 3504, 3510, 3491, 3506, 3463, 3510, 3504, 3506, 3487, 3554, 3458, 3493, 3515, 3971, 3973, 3973, 3984, 3975, 3973, 3971, 3990, 3975, 4018, 3971, 3973, 3975, 4000, 3981, 3990, 3990, 3981, 3983, 4011, 3983, 3971, 3973, 3975, 4023, 3984, 3982, 3835, 3837, 3837, 3816, 3839, 3837, 3835, 3822, 3839, 3786, 3835, 3837, 3839, 3807, 3828, 3822, 3816, 3835, 3828, 3833, 3839, 3800, 3823, 3822, 3822, 3829, 3828, 9670, 9664, 9664, 9685, 9666, 9664, 9670, 9683, 9666, 9719, 9670, 9664, 9666, 9699, 9666, 9684, 9668, 9468, 9466, 9466, 9455, 9464, 9466, 9468, 9449, 9464, 9421, 9468, 9466, 9464, 9432, 9459, 9449, 9455, 9468, 9459, 9470, 9464, 9433, 9444, 9459, 9468, 9456, 9460, 9470, 9427, 9454, 633, 639, 639, 618, 637, 639, 633, 620, 637, 584, 633, 639, 637, 592, 557, 589, 618, 628, 2289, 2295, 2295, 2274, 2293, 2295, 2289, 2276, 2293, 2240, 2289, 2295, 2293, 2258, 2303, 2276, 2276, 2303, 2301, 2265, 2301, 2289, 2295, 2293, 2245, 2274, 2300 };
  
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
  public void parseJson(AggregatePageEntranceInfo info, JSONObject json)
  {
    if (json == null) {
      return;
    }
    // The variable is typed Object and cast back to String at each use. The default replaces the
    // JSON value only when the key is missing.
    Object defaultValue = new String(decode(0, 4, 1085));
    info.aggregatePageEntranceButton = json.optString(decode(4, 31, 3942), (String)defaultValue);
    // The variable is reused for the second text field's own default.
    defaultValue = new String(decode(31, 41, 2078));
    info.aggregatePageDesc = json.optString(decode(41, 58, 7044), (String)defaultValue);
    // The one-char decoded string is turned into an int through the Integer constructor. If it is
    // not a numeral, this throws NumberFormatException, and the last three fields are then left
    // unset.
    int defaultNumber = new Integer(decode(58, 59, 1328)).intValue();
    // optInt falls back to defaultNumber when the key is absent or its value cannot be coerced to
    // a number.
    info.aggregatePageEntranceDynamicNs = json.optInt(decode(59, 89, 9529), defaultNumber);
    // These two URL fields have no fallback, so absent keys leave them as empty strings.
    info.aggregatePageH5Url = json.optString(decode(89, 107, 3543));
    info.aggregatePageBottomImageUrl = json.optString(decode(107, 134, 4066));
  }
  
  @Override
  public JSONObject toJson(AggregatePageEntranceInfo info, JSONObject json)
  {
    // A caller-supplied object is written in place and returned.
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    // The decode ranges from 134 onward are separate runs from the ones parseJson reads.
    JsonUtils.putValue(result, decode(134, 161, 3738), info.aggregatePageEntranceButton);
    JsonUtils.putValue(result, decode(161, 178, 9639), info.aggregatePageDesc);
    JsonUtils.putValue(result, decode(178, 208, 9373), info.aggregatePageEntranceDynamicNs);
    JsonUtils.putValue(result, decode(208, 226, 536), info.aggregatePageH5Url);
    JsonUtils.putValue(result, decode(226, 253, 2192), info.aggregatePageBottomImageUrl);
    return result;
  }
}
