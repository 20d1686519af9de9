package com.kwad.sdk.contentalliance.tube.episode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Opens a tube's episodes as a slide feed, at the selected one, in its host activity. */
public class TubeEpisodeLauncher {
    public static final String KEY_PARAM = "tubeEpisodeDetailParam";

    public static void launch(Context context, TubeEpisodeDetailParam param) {
        Intent intent = new Intent(context, TubeEpisodeActivity.class);
        intent.putExtra(KEY_PARAM, param);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
