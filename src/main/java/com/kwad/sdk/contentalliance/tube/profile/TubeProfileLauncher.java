package com.kwad.sdk.contentalliance.tube.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Opens a tube's profile page in its host activity. */
public class TubeProfileLauncher {
    static final String KEY_PARAM = "tubeProfileParam";

    public static void launch(Context context, TubeProfileParam param) {
        Intent intent = new Intent(context, TubeProfileActivity.class);
        intent.putExtra(KEY_PARAM, param);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
