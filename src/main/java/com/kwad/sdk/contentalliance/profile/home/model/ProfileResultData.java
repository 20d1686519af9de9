package com.kwad.sdk.contentalliance.profile.home.model;

import com.kwad.sdk.core.network.BaseResultData;

import org.json.JSONObject;

/** The server's answer to a profile request. */
public class ProfileResultData extends BaseResultData {
    public UserProfile userProfile = new UserProfile();

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        if (json != null) {
            userProfile.parseJson(json.optJSONObject("userProfile"));
        }
    }
}
