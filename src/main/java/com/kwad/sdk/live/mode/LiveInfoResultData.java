package com.kwad.sdk.live.mode;

import com.kwad.sdk.core.network.BaseResultData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A page of the live feed: its live rooms and the cursor of the page after it. */
public class LiveInfoResultData extends BaseResultData {
    public String pcursor;
    public List<LiveInfo> liveInfoList = new ArrayList<>();

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        if (json == null) {
            return;
        }
        pcursor = json.optString("pcursor");
        JSONArray list = json.optJSONArray("liveInfoList");
        for (int i = 0; list != null && i < list.length(); i++) {
            LiveInfo liveInfo = new LiveInfo();
            liveInfo.parseJson(list.optJSONObject(i));
            liveInfoList.add(liveInfo);
        }
    }
}
