package com.kwad.sdk.utils;

/** The ids the SDK hands to the host. */
public class IdUtils {
    /** A content item's id for the host: the template's id, as it is. */
    public static String toContentId(String id) {
        return id;
    }
}
