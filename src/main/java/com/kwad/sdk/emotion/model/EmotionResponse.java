package com.kwad.sdk.emotion.model;

import com.kwad.sdk.core.network.BaseResultData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The emoji server's answer: its package list. */
public class EmotionResponse extends BaseResultData {
    public List<EmotionPackage> mEmotionPackageList = new ArrayList<>();

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        JSONArray packages = json == null ? null : json.optJSONArray("emotionPackageList");
        if (packages == null) {
            return;
        }
        for (int i = 0; i < packages.length(); i++) {
            EmotionPackage emotionPackage = new EmotionPackage();
            emotionPackage.parseJson(packages.optJSONObject(i));
            mEmotionPackageList.add(emotionPackage);
        }
    }
}
