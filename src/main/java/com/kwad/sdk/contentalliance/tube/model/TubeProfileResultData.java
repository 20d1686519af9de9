package com.kwad.sdk.contentalliance.tube.model;

import com.kwad.sdk.core.network.BaseResultData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The server's answer for a tube's profile page: the tube with its first episodes, and the trending tubes. */
public class TubeProfileResultData extends BaseResultData {
    public TubeProfile tubeProfile = new TubeProfile();
    public List<TubeProfile> trendList = new ArrayList<>();

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        if (json == null) {
            return;
        }
        tubeProfile.parseJson(json.optJSONObject("tubeProfile"));
        JSONArray trends = json.optJSONArray("trendList");
        for (int i = 0; trends != null && i < trends.length(); i++) {
            TubeProfile trend = new TubeProfile();
            trend.parseJson(trends.optJSONObject(i));
            trendList.add(trend);
        }
    }
}
