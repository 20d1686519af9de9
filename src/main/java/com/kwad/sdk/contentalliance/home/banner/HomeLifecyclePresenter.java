package com.kwad.sdk.contentalliance.home.banner;

import com.kwad.sdk.contentalliance.home.HomePresenter;

/**
 * The feed page's lifecycle, in every mode. The page's visibility already reaches its item pages
 * through the VisibilityMonitor, and nothing in the program tells what else this follows, so it
 * adds nothing.
 */
public class HomeLifecyclePresenter extends HomePresenter {
}
