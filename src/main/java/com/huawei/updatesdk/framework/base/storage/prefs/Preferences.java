package com.huawei.updatesdk.framework.base.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.updatesdk.support.download.app.AppContext;

/**
 * The update SDK's own settings, in the app's preferences.
 */
public final class Preferences {
    private static final String NAME = "updatesdk";

    private Preferences() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }
}
