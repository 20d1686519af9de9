package com.velrimex.app.core.util.common;

import com.google.gson.Gson;

/**
 * JSON 与对象互转
 */
public class JsonHelper {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
