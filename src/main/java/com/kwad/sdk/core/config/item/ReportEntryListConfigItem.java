package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import com.kwad.sdk.core.response.model.ReportEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The reward type of each report flag; the preferences keep the JSON array. */
public class ReportEntryListConfigItem extends ConfigItem<List<ReportEntry>> {
    public ReportEntryListConfigItem() {
        super("rewardTypes", new ArrayList<ReportEntry>());
    }

    @Override
    public void parseJson(JSONObject json) {
        JSONArray array = json.optJSONArray(getKey());
        if (array != null) {
            List<ReportEntry> entries = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    ReportEntry entry = new ReportEntry();
                    entry.flag = item.optLong("flag");
                    entry.rewardType = item.optInt("rewardType");
                    entries.add(entry);
                }
            }
            setValue(entries);
        }
    }

    @Override
    public void readFrom(SharedPreferences sp) {
        try {
            parseJson(new JSONObject().put(getKey(), new JSONArray(sp.getString(getKey(), "[]"))));
        } catch (JSONException e) {
            // nothing kept yet: the value stays
        }
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        JSONArray array = new JSONArray();
        for (ReportEntry entry : getValue()) {
            try {
                array.put(new JSONObject().put("flag", entry.flag).put("rewardType", entry.rewardType));
            } catch (JSONException e) {
                // plain numbers always go in
            }
        }
        editor.putString(getKey(), array.toString());
    }
}
