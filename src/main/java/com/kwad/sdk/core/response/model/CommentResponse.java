package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The comments a comment request's answer holds. */
public class CommentResponse extends BaseResultData {
    public List<PhotoComment> rootComments = new ArrayList<>();

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        JSONArray comments = json == null ? null : json.optJSONArray("rootComments");
        for (int i = 0; comments != null && i < comments.length(); i++) {
            PhotoComment comment = new PhotoComment();
            comment.parseJson(comments.optJSONObject(i));
            rootComments.add(comment);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        JsonUtils.putValue(json, "rootComments", rootComments);
        return json;
    }
}
