package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The status of a push request, as the push API answers it: {"code", "message", "value"}, where
 * value holds what the request type returns.
 */
public class BasicPushStatus implements Serializable {
    private String code;
    private String message;

    public BasicPushStatus() {
    }

    public BasicPushStatus(String json) {
        try {
            JSONObject answer = new JSONObject(json);
            code = answer.optString("code");
            message = answer.optString("message");
            JSONObject value = answer.optJSONObject("value");
            if (value != null) {
                parseValue(value);
            }
        } catch (JSONException e) {
            code = "0";
            message = String.valueOf(e);
        }
    }

    /** Reads what the request type returns. */
    protected void parseValue(JSONObject value) {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code='" + code + "', message='" + message + "'}";
    }
}
