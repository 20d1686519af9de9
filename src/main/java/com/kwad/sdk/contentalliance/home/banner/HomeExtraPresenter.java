package com.kwad.sdk.contentalliance.home.banner;

import com.kwad.sdk.contentalliance.home.HomePresenter;

/**
 * The feed's extras, which the config turns on (SdkConfigManager.isHomeExtraEnabled). Nothing in
 * the program tells what they show or do, so it adds nothing to the feed.
 */
public class HomeExtraPresenter extends HomePresenter {
}
