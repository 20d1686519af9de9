package com.kwad.sdk.contentalliance.listener;

import android.content.Intent;

/** The hosting page fragment's lifecycle, handed on to the parts of the page that follow it. */
public interface LifecycleCallback {
    void onActivityCreated();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onResume();

    void onPause();

    void onDestroyView();

    void onDestroy();
}
