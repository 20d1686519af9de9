package com.kwad.sdk.contentalliance.tube.model;

import com.kwad.sdk.core.response.model.AdTemplate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A tube with the templates of its first episodes. */
public class TubeProfile {
    public TubeInfo tubeInfo = new TubeInfo();
    public List<AdTemplate> adTemplateList = new ArrayList<>();

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        tubeInfo.parseJson(json.optJSONObject("tubeInfo"));
        JSONArray templates = json.optJSONArray("adTemplateList");
        for (int i = 0; templates != null && i < templates.length(); i++) {
            AdTemplate adTemplate = new AdTemplate();
            adTemplate.parseJson(templates.optJSONObject(i));
            adTemplateList.add(adTemplate);
        }
    }
}
