/*
 * Moves eight photo-author fields between PhotoInfo.AuthorInfo and a JSONObject. Each call decodes
 * its keys from the encoded table: parseJson uses slices 0-84 and toJson uses slices 84-168. Only
 * authorId is numeric and read as a long; the other seven fields are strings.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PhotoAuthorInfoParser
  implements JsonConverter<PhotoInfo.AuthorInfo>
{
  /**
   * The table holds sixteen runs, eight for parsing followed by eight for writing. Their lengths
   * are 8, 6, 10, 13, 10, 12, 10 and 15 in each half.
   */
  private static short[] encoded = { 9212, 9192, 9193, 9205, 9202, 9199, 9172, 9209, 6113, 6141, 6123, 6115, 6083, 6126, 8831, 8811, 8810, 8822, 8817, 8812, 8784, 8831, 8819, 8827, 3456, 3475, 3461, 3507, 3463, 3462, 3482, 3485, 3456, 3516, 3475, 3487, 3479, 7203, 7223, 7222, 7210, 7213, 7216, 7179, 7201, 7213, 7212, 7985, 7973, 7972, 7992, 7999, 7970, 7959, 7989, 7998, 7988, 7989, 7970, 9337, 9325, 9324, 9328, 9335, 9322, 9292, 9341, 9312, 9324, 5647, 5659, 5658, 5638, 5633, 5660, 5671, 5645, 5633, 5632, 5673, 5659, 5639, 5642, 5643, 3920, 3908, 3909, 3929, 3934, 3907, 3960, 3925, 8891, 8871, 8881, 8889, 8857, 8884, 2115, 2135, 2134, 2122, 2125, 2128, 2156, 2115, 2127, 2119, 5676, 5695, 5673, 5663, 5675, 5674, 5686, 5681, 5676, 5648, 5695, 5683, 5691, 3552, 3572, 3573, 3561, 3566, 3571, 3528, 3554, 3566, 3567, 2888, 2908, 2909, 2881, 2886, 2907, 2926, 2892, 2887, 2893, 2892, 2907, 1866, 1886, 1887, 1859, 1860, 1881, 1919, 1870, 1875, 1887, 5116, 5096, 5097, 5109, 5106, 5103, 5076, 5118, 5106, 5107, 5082, 5096, 5108, 5113, 5112 };
  
  // Builds a string from encoded[start, end), each element XOR-ed with key
  private static String decode(int start, int end, int key)
  {
    // The char array size comes from the range alone, so decode(69, 84, 5742) builds fifteen
    // chars.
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
  public void parseJson(PhotoInfo.AuthorInfo info, JSONObject json)
  {
    // Returning early on null keeps every existing field of info.
    if (json == null) {
      return;
    }
    // A missing id becomes 0, which looks the same as an explicit 0.
    info.authorId = json.optLong(decode(0, 8, 9117));
    // Missing string keys overwrite the field with an empty string.
    info.kwaiId = json.optString(decode(8, 14, 6026));
    info.authorName = json.optString(decode(14, 24, 8734));
    info.rawAuthorName = json.optString(decode(24, 37, 3570));
    info.authorIcon = json.optString(decode(37, 47, 7234));
    info.authorGender = json.optString(decode(47, 59, 8016));
    info.authorText = json.optString(decode(59, 69, 9240));
    info.authorIconGuide = json.optString(decode(69, 84, 5742));
  }
  
  @Override
  public JSONObject toJson(PhotoInfo.AuthorInfo info, JSONObject json)
  {
    // The given object is reused when it is not null, so keys already in it are kept unless they
    // are overwritten.
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    // authorId goes out as a long, keeping the 64-bit range that optLong read.
    JsonUtils.putValue(result, decode(84, 92, 3889), info.authorId);
    JsonUtils.putValue(result, decode(92, 98, 8912), info.kwaiId);
    JsonUtils.putValue(result, decode(98, 108, 2082), info.authorName);
    JsonUtils.putValue(result, decode(108, 121, 5726), info.rawAuthorName);
    JsonUtils.putValue(result, decode(121, 131, 3457), info.authorIcon);
    JsonUtils.putValue(result, decode(131, 143, 2857), info.authorGender);
    JsonUtils.putValue(result, decode(143, 153, 1835), info.authorText);
    JsonUtils.putValue(result, decode(153, 168, 5021), info.authorIconGuide);
    return result;
  }
}
