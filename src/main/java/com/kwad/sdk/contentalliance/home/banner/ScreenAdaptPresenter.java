package com.kwad.sdk.contentalliance.home.banner;

import com.kwad.sdk.contentalliance.home.HomePresenter;

/**
 * Fits the feed to a tall screen (ViewUtils.matchesFullMode), or to a 16:9 one when the page
 * swipes to its side panel. Nothing in the program tells how its layout changes, so it changes
 * nothing.
 */
public class ScreenAdaptPresenter extends HomePresenter {
}
