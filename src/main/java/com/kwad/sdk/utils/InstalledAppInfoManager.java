package com.kwad.sdk.utils;

import android.content.Context;

import com.kwad.sdk.core.deviceinfo.ExtraInfo;

import org.json.JSONArray;

public class InstalledAppInfoManager {
    /** Every app the user installed, as AppUtils lists them. */
    public static JSONArray getInstalledApps(Context context) {
        JSONArray apps = new JSONArray();
        for (ExtraInfo app : AppUtils.getInstalledApps(context, Integer.MAX_VALUE)) {
            apps.put(app.toJson());
        }
        return apps;
    }
}
