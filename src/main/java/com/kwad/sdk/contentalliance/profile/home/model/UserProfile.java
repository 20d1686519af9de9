package com.kwad.sdk.contentalliance.profile.home.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An author's profile: name, fan and follow counts and the tabs of the author's videos. */
public class UserProfile implements Serializable {
    public long authorId;
    public String authorName;
    public String authorIcon;
    public String authorGender;
    public OwnerCount ownerCount = new OwnerCount();
    public List<TabInfo> tabList = new ArrayList<>();

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        authorId = json.optLong("authorId");
        authorName = json.optString("authorName");
        authorIcon = json.optString("authorIcon");
        authorGender = json.optString("authorGender");
        JSONObject count = json.optJSONObject("ownerCount");
        if (count != null) {
            ownerCount.fansCount = count.optLong("fansCount");
            ownerCount.followCount = count.optLong("followCount");
            ownerCount.publicPhotoCount = count.optLong("publicPhotoCount");
        }
        JSONArray tabs = json.optJSONArray("tabList");
        for (int i = 0; tabs != null && i < tabs.length(); i++) {
            TabInfo tab = new TabInfo();
            tab.tabId = tabs.optJSONObject(i).optLong("tabId");
            tab.tabName = tabs.optJSONObject(i).optString("tabName");
            tabList.add(tab);
        }
    }

    public static class OwnerCount implements Serializable {
        public long fansCount;
        public long followCount;
        public long publicPhotoCount;
    }

    public static class TabInfo implements Serializable {
        public long tabId;
        public String tabName;
    }
}
