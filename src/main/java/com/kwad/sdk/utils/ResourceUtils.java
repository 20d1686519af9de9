package com.kwad.sdk.utils;

import android.content.Context;
import android.content.res.Resources;

/** Looks the SDK's resources up by name in the host app. */
public class ResourceUtils {

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    /** The drawable's id, or 0 when the app has none of that name. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
