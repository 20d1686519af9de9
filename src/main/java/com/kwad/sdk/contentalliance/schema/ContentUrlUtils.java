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

    /** A page schema opens the feed itself: its first-level entry. */
    public static boolean isPrimaryEntry(SchemaData data) {
        return isPageSchema(data);
    }

    /** A push opens the feed from outside it: a second-level entry. */
    public static boolean isSecondaryEntry(SchemaData data) {
        return isPushSchema(data);
    }

    public static Map<String, String> parseParam(String param) {
        Map<String, String> params = new HashMap<>();
        Uri uri = Uri.parse("?" + (param == null ? "" : param));
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /** The value of the parameter name in url's query, or null. */
    public static String getUrlParam(String url, String name) {
        if (url == null) {
            return null;
        }
        return Uri.parse(url).getQueryParameter(name);
    }

    /** A tag as it comes in a page url, decoded; null stays null. */
    public static String parseValue(String tag) {
        return tag == null ? null : Uri.decode(tag);
    }
}
