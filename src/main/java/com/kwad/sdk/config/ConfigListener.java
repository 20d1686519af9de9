package com.kwad.sdk.config;

/** Hears the theme that ThemeManager broadcasts. */
public interface ConfigListener {
    void onValueChanged(int value);
}
