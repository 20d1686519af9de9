package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The trends a trend list answer holds. */
public class TrendListResultData extends BaseResultData {
    public List<TrendInfo> trends = new ArrayList<>();

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        JSONArray array = json == null ? null : json.optJSONArray("trends");
        for (int i = 0; array != null && i < array.length(); i++) {
            TrendInfo trendInfo = new TrendInfo();
            trendInfo.parseJson(array.optJSONObject(i));
            trends.add(trendInfo);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        JsonUtils.putValue(json, "trends", trends);
        return json;
    }
}
