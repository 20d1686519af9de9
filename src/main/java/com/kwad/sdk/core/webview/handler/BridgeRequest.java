/*
 * Holds one call sent by page script through the bridge: a handler key, a raw parameter string and
 * an optional callback function name. parseFrom reads these from a JSON object and toJson writes
 * them back into one. The JSON keys come from decode, which XORs each entry in a slice of the
 * shared short table with one key and turns the results into chars.
 */
package com.kwad.sdk.core.webview.handler;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class BridgeRequest implements JsonSerializable {
  public String handlerName;
  public String params;
  public String callbackName;

  // parse from json

  public void parseFrom(JSONObject json) {
    // A null object leaves all three fields as they were, which is null on a new instance.
    if (json == null) {
      return;
    }
    // optString yields an empty string, not null, for a missing key, so callers test these fields
    // with isEmpty.
    handlerName = json.optString(decode(0,6,429));
    params = json.optString(decode(6,10,4435));
    callbackName = json.optString(decode(10,18,5329));
  }


  // 序列化为一个json
  @Override
  public JSONObject toJson() {

    JSONObject json = new JSONObject();
    JsonUtils.putValue(json, decode(18,24,-21511), handlerName);
    JsonUtils.putValue(json, decode(24,28,-20422), params);
    JsonUtils.putValue(json, decode(28,36,-22881), callbackName);

    return json;
  }

 private static short[] encoded={460,462,473,452,450,451,
4407,4402,4391,4402,
5298,5296,5309,5309,5299,5296,5298,5306,
-21608,-21606,-21619,-21616,-21610,-21609,
-20386,-20389,-20402,-20389,
-22788,-22786,-22797,-22797,-22787,-22786,-22788,-22796};
/**
 * Returns end minus start chars. start must not exceed end, and end must not pass the table
 * length, or the allocation or the indexing throws.
 */
private static String decode(int start,int end,int key){
    char[] dec=new char[end-start];
    for(int i=0;i<end-start;i++){
       dec[i]=(char)(encoded[start+i]^key);
    }
    return new String(dec);
 }

}
