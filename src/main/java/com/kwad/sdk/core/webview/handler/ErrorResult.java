/*
 * Immutable pair of an error code and a message that JsBridge serializes into the JSON string
 * passed to a page callback when a handler reports failure. toJson builds a fresh object on each
 * call, with two keys decoded from the table below.
 */
package com.kwad.sdk.core.webview.handler;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ErrorResult implements JsonSerializable {
  private final int errorCode;
  private final String errorMsg;

  public ErrorResult(int errorCode, String errorMsg) {
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  @Override
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    // errorCode is written as an int and errorMsg as given; how a null message is stored depends
    // on JsonUtils.putValue.
    JsonUtils.putValue(json, decode(0,6,-19478), errorCode);
    JsonUtils.putValue(json, decode(6,15,-19599), errorMsg);
    return json;
  }

  private static short[] encoded={-19560,-19569,-19559,-19553,-19578,-19554,
-19692,-19709,-19709,-19682,-19709,-19666,-19684,-19710,-19690};
private static String decode(int start,int end,int key){
    char[] dec=new char[end-start];
    for(int i=0;i<end-start;i++){
       dec[i]=(char)(encoded[start+i]^key);
    }
    return new String(dec);
 }

}
