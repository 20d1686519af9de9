package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

/** A loaded feed page, as the host receives it: a fragment the host places. */
public interface KsFeedPage {
    Fragment getFragment();
}
