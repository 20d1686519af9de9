package com.kwad.sdk.core.response.model;

import android.text.TextUtils;

import com.kwad.sdk.core.log.KsLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** A model that TrendInfoParser reads and writes. */
public class TrendInfo extends JsonModelBase {
    public long trendId;
    public String name;
    public long viewCount;
    public long offlineTime;
    public int photoCount;
    public String coverUrl;
    public String iconUrl;
    public int rank;

    /** The trends of a JSON list; none for an empty or unreadable one. */
    public static List<TrendInfo> asList(String json) {
        List<TrendInfo> trends = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return trends;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                TrendInfo trendInfo = new TrendInfo();
                trendInfo.parseJson(array.getJSONObject(i));
                trends.add(trendInfo);
            }
        } catch (JSONException e) {
            KsLogger.handleException(e);
        }
        return trends;
    }
}
