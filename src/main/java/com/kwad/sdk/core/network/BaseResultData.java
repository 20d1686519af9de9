package com.kwad.sdk.core.network;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/** A server's answer: result 1 means success, any other value is an error code with its message. */
public class BaseResultData implements JsonSerializable {
    public int result;
    public String errorMsg;
    public long llsid;

    public boolean isResultOk() {
        return result == 1;
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        result = json.optInt("result");
        errorMsg = json.optString("errorMsg");
        llsid = json.optLong("llsid");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, "result", result);
        JsonUtils.putString(json, "errorMsg", errorMsg);
        JsonUtils.putValue(json, "llsid", llsid);
        return json;
    }
}
