package com.kwad.sdk.contentalliance.schema;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Tells a push schema from a page schema and reads a page schema's parameters. */
public class ContentUrlUtils {
    public static boolean isPushSchema(SchemaData data) {
        return "push".equals(data.getKind());
    }

    public static boolean isPageSchema(SchemaData data) {
        return "page".equals(data.getKind());
    }

    public static Map<String, String> parseParam(String param) {
        Map<String, String> params = new HashMap<>();
        Uri uri = Uri.parse("?" + (param == null ? "" : param));
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
