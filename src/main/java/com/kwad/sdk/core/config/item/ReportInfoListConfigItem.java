package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import com.kwad.sdk.core.response.model.ReportInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The report items that the server asks for; the preferences keep the JSON array. */
public class ReportInfoListConfigItem extends ConfigItem<List<ReportInfo>> {
    public ReportInfoListConfigItem() {
        super("reportInfoList", new ArrayList<ReportInfo>());
    }

    @Override
    public void parseJson(JSONObject json) {
        JSONArray array = json.optJSONArray(getKey());
        if (array != null) {
            List<ReportInfo> infos = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                ReportInfo info = new ReportInfo();
                info.parseJson(array.optJSONObject(i));
                infos.add(info);
            }
            setValue(infos);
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
        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, getKey(), getValue());
        editor.putString(getKey(), json.optJSONArray(getKey()).toString());
    }
}
