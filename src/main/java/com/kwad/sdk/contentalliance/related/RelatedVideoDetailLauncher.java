package com.kwad.sdk.contentalliance.related;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Opens the related videos of a photo as a slide feed in their host activity, for a result. The
 * activity is named by its class name: it hosts the content feed, which builds after these cards.
 */
public class RelatedVideoDetailLauncher {
    static final String KEY_PARAM = "relatedVideoDetailParam";
    public static final String ACTIVITY = "com.kwad.sdk.contentalliance.related.RelatedVideoDetailActivity";

    public static void launch(Fragment host, int requestCode, RelatedVideoDetailParam param) {
        Intent intent = new Intent().setClassName(host.requireContext(), ACTIVITY);
        intent.putExtra(KEY_PARAM, param);
        host.startActivityForResult(intent, requestCode);
    }
}
