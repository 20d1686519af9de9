package com.huawei.hms.stats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A part of a report that writes itself as JSON.
 */
public interface JsonConvertible {
    JSONObject toJson() throws JSONException;
}
