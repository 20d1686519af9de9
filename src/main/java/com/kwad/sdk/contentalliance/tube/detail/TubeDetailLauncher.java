package com.kwad.sdk.contentalliance.tube.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Opens a tube's episode page in its host activity. */
public class TubeDetailLauncher {
    static final String KEY_PARAM = "tubeDetailParam";

    public static void launch(Context context, TubeDetailParam param) {
        Intent intent = new Intent(context, TubeDetailActivity.class);
        intent.putExtra(KEY_PARAM, param);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
