package com.kwad.sdk.core.network;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.deviceinfo.AppInfo;
import com.kwad.sdk.core.deviceinfo.DeviceInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A request whose body every subclass fills with put; each body starts with the app's and the
 * device's info.
 */
public abstract class BaseRequest implements NetworkRequest {
    private final Map<String, String> header = new HashMap<>();
    private final JSONObject body = new JSONObject();

    protected BaseRequest() {
        put("appInfo", AppInfo.collect());
        put("deviceInfo", DeviceInfo.create());
    }

    /** Only a request of a started SDK goes out, unless the request says otherwise. */
    protected boolean isAllowed() {
        return KsAdSDKImpl.get().getContext() != null;
    }

    protected void setScreenOrientation(int screenOrientation) {
        put("screenOrientation", screenOrientation);
    }

    protected void put(String key, Object value) {
        JsonUtils.putValue(body, key, value);
    }

    protected void put(String key, JsonSerializable value) {
        JsonUtils.putValue(body, key, value);
    }

    protected void put(String key, int value) {
        JsonUtils.putValue(body, key, value);
    }

    protected void put(String key, long value) {
        JsonUtils.putValue(body, key, value);
    }

    protected void put(String key, boolean value) {
        JsonUtils.putValue(body, key, value);
    }

    protected void putLong(String key, long value) {
        JsonUtils.putLong(body, key, value);
    }

    protected void putString(String key, String value) {
        JsonUtils.putString(body, key, value);
    }

    @Override
    public Map<String, String> getHeader() {
        return header;
    }

    @Override
    public JSONObject getBody() {
        return body;
    }
}
