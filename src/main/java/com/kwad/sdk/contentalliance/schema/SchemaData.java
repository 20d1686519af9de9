package com.kwad.sdk.contentalliance.schema;

import android.net.Uri;

/** A content schema URL: its kind (the host part) and its parameter (the query). */
public class SchemaData {
    private final String url;
    private final String kind;
    private final String param;

    public SchemaData(String schema) {
        url = schema;
        Uri uri = Uri.parse(schema == null ? "" : schema);
        kind = uri.getHost();
        param = uri.getEncodedQuery();
    }

    public String getUrl() {
        return url;
    }

    public String getKind() {
        return kind;
    }

    public String getParam() {
        return param;
    }
}
