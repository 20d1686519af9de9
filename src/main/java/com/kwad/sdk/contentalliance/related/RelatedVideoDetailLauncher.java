package com.kwad.sdk.contentalliance.related;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/** Opens the related videos of a photo as a slide feed in their host activity, for a result. */
public class RelatedVideoDetailLauncher {
    static final String KEY_PARAM = "relatedVideoDetailParam";

    public static void launch(Fragment host, int requestCode, RelatedVideoDetailParam param) {
        Intent intent = new Intent(host.requireContext(), RelatedVideoDetailActivity.class);
        intent.putExtra(KEY_PARAM, param);
        host.startActivityForResult(intent, requestCode);
    }
}
