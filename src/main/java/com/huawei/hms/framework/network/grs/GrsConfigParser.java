package com.huawei.hms.framework.network.grs;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the services object of a GRS answer: service name to its keys and URLs.
 */
public final class GrsConfigParser {
    private GrsConfigParser() {}

    /**
     * An empty or broken config gives an empty map.
     */
    public static Map<String, Map<String, String>> parse(String config) {
        Map<String, Map<String, String>> services = new ConcurrentHashMap<>(16);
        if (TextUtils.isEmpty(config)) {
            return services;
        }
        try {
            JSONObject servicesObj = new JSONObject(config);
            for (Iterator<String> names = servicesObj.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONObject serviceObj = servicesObj.getJSONObject(name);
                Map<String, String> urls = new ConcurrentHashMap<>(16);
                for (Iterator<String> keys = serviceObj.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    urls.put(key, serviceObj.getString(key));
                }
                services.put(name, urls);
            }
        } catch (JSONException e) {
            Logger.w("GrsConfigParser", "config is not a services object", e);
            services.clear();
        }
        return services;
    }
}
