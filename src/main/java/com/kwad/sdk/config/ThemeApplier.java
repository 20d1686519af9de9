package com.kwad.sdk.config;

import android.view.View;
import android.widget.TextView;

/** Puts a style of the current theme on a view: a background on a view, a text colour on a text. */
public final class ThemeApplier {
    public static void apply(View view, int background) {
        ThemeViewUtils.applyBackground(view, background);
    }

    public static void apply(TextView view, String textColor) {
        ThemeViewUtils.applyTextColor(view, textColor);
    }
}
