/*
 * Wraps a handler's result for the page. code is fixed at 1 and data is the handler's object, and
 * toJson writes both under two decoded keys. JsBridge builds one per onSuccess call and sends its
 * JSON string to the request's callback.
 */
package com.kwad.sdk.core.webview.handler;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class SuccessResult implements JsonSerializable {
  public final int code;
  public final JsonSerializable data;

  public SuccessResult(JsonSerializable data) {
    this.code = 1;
    this.data = data;
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    JsonUtils.putValue(json, decode(0,6,-21632), code);
    // data is passed as a JsonSerializable; how it is nested, and how a null is handled, is up to
    // JsonUtils.putValue.
    JsonUtils.putValue(json, decode(6,10,-23312), data);
    return json;
  }

  private static short[] encoded={-21518,-21531,-21517,-21515,-21524,-21516,
          -23404,-23407,-23420,-23407};
  private static String decode(int start,int end,int key){
    char[] dec=new char[end-start];
    for(int i=0;i<end-start;i++){
       dec[i]=(char)(encoded[start+i]^key);
    }
    return new String(dec);
 }

}
