package com.kwad.sdk.core.response.model;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** An ad server's answer: the ad templates for the scene that asked, and the entry an entry load gets. */
public class AdResultData extends BaseResultData {
    private final SceneImpl scene;
    public List<AdTemplate> adTemplateList = new ArrayList<>();
    public JSONObject entryInfo;
    /** The cursor of the page after this one, for a paged feed. */
    public String pcursor;

    public AdResultData(SceneImpl scene) {
        this.scene = scene;
    }

    /** The answer to a request for the scenes given: its templates name the first when they name none. */
    public AdResultData(List<KsScene> scenes) {
        this(scenes.isEmpty() ? null : (SceneImpl) scenes.get(0));
    }

    public boolean isAdResultDataEmpty() {
        return adTemplateList.isEmpty();
    }

    /** Each template keeps the answer's llsid and, when it names none, the scene that asked. */
    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        if (json == null) {
            return;
        }
        entryInfo = json.optJSONObject("entryInfo");
        pcursor = json.optString("pcursor");
        JSONArray templates = json.optJSONArray("adTemplateList");
        for (int i = 0; templates != null && i < templates.length(); i++) {
            AdTemplate adTemplate = new AdTemplate();
            adTemplate.parseJson(templates.optJSONObject(i));
            adTemplate.llsid = llsid;
            if (adTemplate.mAdScene == null || adTemplate.mAdScene.posId == 0) {
                adTemplate.mAdScene = scene;
            }
            adTemplateList.add(adTemplate);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        JsonUtils.putValue(json, "adTemplateList", adTemplateList);
        JsonUtils.putValue(json, "entryInfo", entryInfo);
        JsonUtils.putValue(json, "pcursor", pcursor);
        return json;
    }
}
