package com.kwad.sdk.contentalliance.tube.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A tube (short drama): its name, author, tags, summary and how many episodes it has. */
public class TubeInfo implements Serializable {
    public long tubeId;
    public String name;
    public String authorName;
    public String summary;
    public long totalEpisodeCount;
    public boolean isFinished;
    public List<String> tagList = new ArrayList<>();

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        tubeId = json.optLong("tubeId");
        name = json.optString("name");
        authorName = json.optString("authorName");
        summary = json.optString("summary");
        totalEpisodeCount = json.optLong("totalEpisodeCount");
        isFinished = json.optBoolean("isFinished");
        JSONArray tags = json.optJSONArray("tagList");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            tagList.add(tags.optString(i));
        }
    }
}
