package com.kwad.sdk.contentalliance.home.banner;

import com.kwad.sdk.contentalliance.home.HomePresenter;

/**
 * What the feed's modes share but a single live room. The pager's adapter and refresh come from
 * HotRefreshPresenter and its loads from SlidePlayPresenter, in every mode; nothing in the program
 * tells what else this adds, so it adds nothing.
 */
public class HomeCommonPresenter extends HomePresenter {
}
