package com.kwad.sdk.crash.model.message;

import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/** An exception as the crash reporter keeps and sends it. */
public class ExceptionMessage {
    /** The key of the type in the JSON form. */
    public static final String KEY_TYPE = "crashType";

    public int mCrashType;
    public String mLogUUID = "";
    public String mCrashDetail = "";
    public String mStackTrace = "";
    public String mThreadName = "";
    public String mProcessName = "";
    public long mTimestamp;
    /** What went wrong while the message itself was being saved. */
    public String mErrorMessage = "";

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, KEY_TYPE, mCrashType);
        JsonUtils.putValue(json, "logUUID", mLogUUID);
        JsonUtils.putValue(json, "crashDetail", mCrashDetail);
        JsonUtils.putValue(json, "stackTrace", mStackTrace);
        JsonUtils.putValue(json, "threadName", mThreadName);
        JsonUtils.putValue(json, "processName", mProcessName);
        JsonUtils.putValue(json, "timestamp", mTimestamp);
        JsonUtils.putValue(json, "errorMessage", mErrorMessage);
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
