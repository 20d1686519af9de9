package com.kwad.sdk.contentalliance.home.banner;

/**
 * The live feed (page scene 9): it starts at the live room that was picked, as a feed opened from
 * a feed list does.
 */
public class LiveSlidePresenter extends FeedSlidePresenter {
}
