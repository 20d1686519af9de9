package com.kwad.sdk.contentalliance.trends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Opens the trends page at a trend, in its host activity. */
public class TrendsLauncher {
    static final String KEY_PARAMS = "trendsParams";

    public static void launch(Context context, TrendsParams params) {
        Intent intent = new Intent(context, TrendsActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
