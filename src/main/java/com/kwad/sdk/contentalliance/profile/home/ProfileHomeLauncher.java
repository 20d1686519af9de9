package com.kwad.sdk.contentalliance.profile.home;

import android.content.Context;
import android.content.Intent;

/** Opens an author's profile page in its host activity. */
public class ProfileHomeLauncher {
    static final String KEY_PARAM = "profileHomeParam";

    public static void launch(Context context, ProfileHomeParam param) {
        Intent intent = new Intent(context, ProfileHomeActivity.class);
        intent.putExtra(KEY_PARAM, param);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
