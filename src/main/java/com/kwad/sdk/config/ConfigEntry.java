package com.kwad.sdk.config;

import org.xmlpull.v1.XmlPullParser;

/** One theme's settings for a view; a section of the asset config can override them. */
public interface ConfigEntry {
    /** Takes the value of the start tag the parser stands on; no section overrides a panel. */
    default void parseXml(XmlPullParser xmlPullParser) {
    }
}
